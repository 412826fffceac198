/*
 * Maps ResendPassings tags 0x01 and 0x02 to from and until.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object ResendPassings extends AMessage(RESEND_PASSINGS._1) {

  fieldsMap = List(
    0x01 -> D("from", 4),
    0x02 -> D("until", 4)
  )
}
