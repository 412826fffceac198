/*
 * Maps FirstContact tags 0x01 and 0x02 to transponder and tranCode.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object FirstContact extends AMessage(FIRST_CONTACT._1) {

  fieldsMap = List(
    0x01 -> D("transponder", 4),
    0x02 -> D3("tranCode", Int.MaxValue, DataString)
  )
}
