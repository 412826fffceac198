/*
 * Maps the nine LoopTrigger tags, 0x01 to 0x0a without 0x03, to named descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object LoopTrigger extends AMessage(LOOP_TRIGGER._1) {

  fieldsMap = List(
    0x01 -> D3("code", 9, DataString),
    0x02 -> D2("lastReceivedPingRtcTime", 8, TimeText),
    0x04 -> D("strength", 2),
    0x05 -> D2("temperature", 2, C),
    0x06 -> D("actStrength", 1),
    0x07 -> D("pingCount", 4),
    0x08 -> D2("lastReceivedPingUtcTime", 8, TimeText),
    0x09 -> D2("flags", 2, FlagsText),
    0x0a -> D("recordIndex", 2)
  )
}
