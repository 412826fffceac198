/*
 * Maps Gps tags 0x01 to 0x03 to latitude, longtitude and numOfSatInUse.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Gps extends AMessage(GPS._1) {

  fieldsMap = List(
    0x01 -> D("latitude", 4),
    0x02 -> D("longtitude", 4),
    0x03 -> D("numOfSatInUse", 1)
  )
}
