/*
 * Field description with a SpecificType, so showDef maps that type rather than its length.
 */
package eu.melbevia.defs

case class D3(field: String, length: Int, fieldType: SpecificType) extends FieldDesc {
  override def getType: Option[SpecificType] = Some(fieldType)

  override def getFieldText: Option[FieldText] = None
}
