/*
 * Maps six Status tags, from noise to inputVoltage, to descriptions, most of them carrying a type.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Status extends AMessage(STATUS._1) {

  fieldsMap = List(
    0x01 -> D("noise", 2),
    0x06 -> D2("gps", 1, GPSFormat),
    0x07 -> D2("temperature", 2, C),
    0x0a -> D("satInUse", 1),
    0x0b -> D("loopTriggers", 1),
    0x0c -> D2("inputVoltage", 1, MV)
  )
}
