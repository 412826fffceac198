/*
 * Int field; toJson writes v as signed decimal, so f=7, v=-5 gives "7":-5.
 */
package eu.melbevia.defs

case class FieldInt (f:Byte, v:Int, origBytes:Array[Byte]) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + v
  override def isEmpty():Boolean = false
}
