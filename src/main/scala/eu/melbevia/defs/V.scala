/*
 * Declares an empty final class V whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class V
object V extends FieldText
