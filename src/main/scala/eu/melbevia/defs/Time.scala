/*
 * Maps Time tags 0x01, 0x04 and 0x05 to RTC_Time, flags and UTC_Time.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Time extends AMessage(TIME._1) {

  fieldsMap = List(
    0x01 -> D2("RTC_Time", 8, TimeText),
    0x04 -> D2("flags", 2, FlagsText),
    0x05 -> D2("UTC_Time", 8, TimeText)
  )
}
