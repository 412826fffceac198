/*
 * Gives Reset no descriptions, so every field decodes under its hex tag.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object Reset extends AMessage(RESET._1) {

  fieldsMap = List.empty

}
