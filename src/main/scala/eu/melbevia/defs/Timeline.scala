/*
 * Maps Timeline tags 0x01 to 0x08, without 0x07, to named descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Timeline extends AMessage(TIMELINE._1) {

  // Tag 0x07 has no entry, so a field with that tag decodes under the name "07".
  fieldsMap = List(
    0x01 -> D3("name", Int.MaxValue, Label),
    0x02 -> D("ID", 4),
    0x03 -> D2("sports", 1, Sport),
    0x04 -> D("squelch", 2),
    0x05 -> D2("gateTime", 4, GateTime),
    0x06 -> D3("loopTriggerEnabled", 1, Boolean),
    0x08 -> D("minOutField", 4)
  )
}
