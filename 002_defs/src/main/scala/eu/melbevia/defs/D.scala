package eu.melbevia.defs

/**
 * Keeps only a name and length; type and text lookups always yield None.
 */
case class D(field:String, length:Int) extends FieldDesc {
	override def getType(): Option[SpecificType] = None
	override def getFieldText(): Option[FieldText] = None
}
