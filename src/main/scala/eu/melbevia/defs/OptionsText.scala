/*
 * Declares an empty final class OptionsText whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class OptionsText
object OptionsText extends FieldText
