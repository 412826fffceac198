/*
 * Declares an empty final class DecoderMode whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class DecoderMode
object DecoderMode extends FieldText
