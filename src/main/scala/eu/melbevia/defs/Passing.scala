/*
 * Maps the Passing record's tags to named descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Passing extends AMessage(PASSING._1) {

  // Entries are not in tag order (0x13 comes before 0x0a). Lookups scan the whole list, so order
  // matters only if a tag or name repeats.
  fieldsMap = List(
    0x01 -> D("passingNumber", 4),
    0x03 -> D("transponder", 4),
    0x04 -> D2("RTC_Time", 8, TimeText),
    0x05 -> D("strength", 2),
    0x06 -> D("hits", 2),
    0x08 -> D2("flags", 2, FlagsText),
    0x10 -> D2("UTC_Time", 8, TimeText),
    0x13 -> D("RTC_Id", 4),
    0x0a -> D3("transponderCode", Int.MaxValue, DataString),
    0x0e -> D("userFlags", 4),
    0x0f -> D("driverId", 8),
    0x14 -> D2("sport", 1, Sport),
    0x30 -> D2("voltage", 1, V),
    0x31 -> D2("temperature", 1, C),
    0x40 -> D2("carId", 1, CarId)
  )
}
