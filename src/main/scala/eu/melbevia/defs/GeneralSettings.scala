/*
 * Maps four GeneralSettings tags, from statusInterval to decoderMode, to descriptions, some
 * carrying a type.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object GeneralSettings extends AMessage(GENERAL_SETTINGS._1) {

  fieldsMap = List(
    0x01 -> D("statusInterval", 2),
    0x03 -> D2("realTimeClock", 4, TimeSeconds),
    0x07 -> D3("enableFirstContactRecord", 1, Boolean),
    0x0a -> D2("decoderMode", 1, DecoderMode)
  )

}
