package eu.melbevia.defs

/**
 * Case class equality compares Array fields by reference, so two instances with equal bytes are
 * unequal.
 */
case class FieldByteArray (f:Byte, v: Array[Byte], origBytes:Array[Byte]) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + v
  override def isEmpty():Boolean = false
}
