/*
 * Maps Session tags 0x03 and 0x04 to firstPassingNumber and lastPassingNumber.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Session extends AMessage(SESSION._1) {

  fieldsMap = List(
    0x03 -> D("firstPassingNumber", 4),
    0x04 -> D("lastPassingNumber", 4)
  )
}
