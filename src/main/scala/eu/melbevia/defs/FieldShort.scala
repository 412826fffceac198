/*
 * Short field; toJson prints f as a signed quoted key, so f=-1 gives "-1".
 */
package eu.melbevia.defs

import eu.melbevia.Converter;

case class FieldShort (f:Byte, v:Short, origBytes:Array[Byte]) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + Converter.toUnsignedString(v)
  override def isEmpty():Boolean = false
}
