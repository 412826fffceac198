/*
 * Gives ClearPassings no descriptions, so every field decodes under its hex tag.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object ClearPassings extends AMessage(CLEAR_PASSINGS._1) {

  fieldsMap = List.empty
}
