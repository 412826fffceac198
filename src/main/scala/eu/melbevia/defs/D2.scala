/*
 * Field description whose only extra data is its FieldText, returned wrapped in Some.
 */
package eu.melbevia.defs

case class D2(field: String, length: Int, textField: FieldText) extends FieldDesc {
  override def getType: Option[SpecificType] = None

  override def getFieldText: Option[FieldText] = Some(textField)
}
