/*
 * Declares an empty final class DecoderType whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class DecoderType
object DecoderType extends FieldText
