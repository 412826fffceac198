/*
 * Declares an empty final class ObtainedText whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class ObtainedText
object ObtainedText extends FieldText
