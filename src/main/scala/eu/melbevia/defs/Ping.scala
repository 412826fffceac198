/*
 * Maps Ping's single tag 0x01 to dataEchoed.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Ping extends AMessage(PING._1) {

  fieldsMap = List(
    0x01 -> D3("dataEchoed", Int.MaxValue, DataString)
  )
}
