/*
 * Maps Version tags, from decoderType to options, to named descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Version extends AMessage(VERSION._1) {

  fieldsMap = List(
    0x01 -> D2("decoderType", 1, DecoderType),
    0x02 -> D("description", Int.MaxValue),
    0x03 -> D("version", Int.MaxValue),
    0x04 -> D("release", 4),
    0x08 -> D("registration", 8),
    0x0a -> D("buildNumber", 2),
    0x0c -> D2("options", 4, OptionsText)
  )
}
