/*
 * Declares an empty final class Ms whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class Ms
object Ms extends FieldText
