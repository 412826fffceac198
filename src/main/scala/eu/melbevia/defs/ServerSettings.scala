/*
 * Maps ServerSettings tags 0x01 to 0x03 to host, ipPort and interfaceName.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object ServerSettings extends AMessage(SERVER_SETTINGS._1) {

  fieldsMap = List(
    0x01 -> D3("host", Int.MaxValue, DataString),
    0x02 -> D("ipPort", 2),
    0x03 -> D2("interfaceName", 1, Interface)
  )
}
