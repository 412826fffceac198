/*
 * Long field whose toJson writes the quoted key f, then Converter.toUnsignedString(v).
 */
package eu.melbevia.defs

import eu.melbevia.Converter;

case class FieldLong (f:Byte, v:Long, origBytes:Array[Byte]) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + Converter.toUnsignedString(v)
  override def isEmpty():Boolean = false
}
