/*
 * Placeholder field: isEmpty returns true and toJson writes --- as the value.
 */
package eu.melbevia.defs

case class FieldEmpty (f:Byte, v:Option[String]=None, origBytes:Array[Byte]=Array.emptyByteArray) extends FieldRaw {
  override def toJson: String = "\"" + f + "\":" + "---"
  override def isEmpty():Boolean = true
}
