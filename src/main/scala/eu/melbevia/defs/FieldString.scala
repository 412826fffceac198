package eu.melbevia.defs

/**
 * Specific classes for all data types.
 */

case class FieldString (f:Byte, v:String, origBytes:Array[Byte]) extends FieldRaw {
  /**
   * The key is f in decimal and v follows without quotes, e.g. f=3, v=abc gives "3":abc.
   */
  override def toJson: String = "\"" + f + "\":" + v
  override def isEmpty():Boolean = false
}
