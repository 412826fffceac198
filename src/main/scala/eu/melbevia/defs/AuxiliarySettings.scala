/*
 * Maps AuxiliarySettings tags 0x03 to 0x05 to their hold-off field descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object AuxiliarySettings extends AMessage(AUXILIARY_SETTINGS._1) {

  fieldsMap = List(
    0x03 -> D("photocellHoldOff", 4),
    0x04 -> D("externalStartHoldOff", 4),
    0x05 -> D("syncHoldOff", 4)
  )
}
