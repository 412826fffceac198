/*
 * Maps ClearPassings' sibling ConnectionWatchdog's single tag 0x01 to timeout.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object ConnectionWatchdog extends AMessage(CONNECTION_WATCHDOG._1) {

  fieldsMap = List(
    0x01 -> D("timeout", 1)
  )
}
