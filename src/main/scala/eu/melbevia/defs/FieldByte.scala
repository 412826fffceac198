/*
 * Single-byte field whose toJson pairs the quoted key f with Converter.toUnsignedString(v).
 */
package eu.melbevia.defs

import eu.melbevia.Converter;

case class FieldByte (f:Byte, v:Byte, origBytes:Array[Byte]) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + Converter.toUnsignedString(v)
  override def isEmpty():Boolean = false
}
