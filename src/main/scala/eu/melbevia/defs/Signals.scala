/*
 * Maps Signals tags 0x01 to 0x04 to three beep descriptions and auxiliaryOutput.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Signals extends AMessage(SIGNALS._1) {

  fieldsMap = List(
    0x01 -> D2("beepFrequency", 2, Hz),
    0x02 -> D2("beepDuration", 2, Ms),
    0x03 -> D2("beepHoldOff", 2, Ms),
    0x04 -> D3("auxiliaryOutput", 1, Boolean)
  )
}
