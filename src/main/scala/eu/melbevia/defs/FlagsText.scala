/*
 * Declares an empty final class FlagsText whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class FlagsText
object FlagsText extends FieldText
