/*
 * Field description with a name and length, carrying no type or text.
 */
package eu.melbevia.defs

case class D(field: String, length: Int) extends FieldDesc {
  override def getType: Option[SpecificType] = None

  override def getFieldText: Option[FieldText] = None
}
