/*
 * Maps FunctionUnlock tags 0x01 to 0x03 to its three RC4 field descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object FunctionUnlock extends AMessage(FUNCTION_UNLOCK._1) {

  fieldsMap = List(
    0x01 -> D("RC4challenge", 8),
    0x02 -> D("RC4Response", 8),
    0x03 -> D("RC4Vendor", 4)
  )
}
