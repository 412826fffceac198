/*
 * Byte-array field written to JSON as a list under key f.
 */
package eu.melbevia.defs

import eu.melbevia.Converter

case class FieldByteArray (f:Byte, v: Array[Byte], origBytes:Array[Byte]) extends FieldRaw {
  /**
   * Each byte goes through Converter.toUnsignedString; an empty v gives [].
   */
  override def toJson: String = "\"" + f + "\":" + v.map(Converter.toUnsignedString(_)).mkString("[", ",", "]")
  override def isEmpty():Boolean = false
}
