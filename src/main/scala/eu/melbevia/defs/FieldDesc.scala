/*
 * Describes a field by name and length, and renders it as a type label paired with its optional
 * text.
 */
package eu.melbevia.defs

trait FieldDesc {
  def field: String

  def length: Int

  def getType(): Option[SpecificType]

  def getFieldText(): Option[FieldText]

  /**
   * The label comes from getType when present; otherwise the length picks it. For example, a D of
   * length 2 gives "Short (2)".
   */
  def showDef: (String, Option[FieldText]) = {
    getType match {
      case Some(DataString) => ("String", getFieldText)
      case Some(Boolean) => ("Boolean", getFieldText)
      case Some(IPAddress) => ("String", getFieldText)
      case Some(Label) => ("String", getFieldText)
      case None => length match {
        case 1 => ("Byte (1)", getFieldText)
        case 2 => ("Short (2)", getFieldText)
        case 4 => ("Int (4)", getFieldText)
        case 8 => ("String", getFieldText)
        case Int.MaxValue => ("String", getFieldText)
        // Any other length, such as 3, throws.
        case _ => throw new IllegalArgumentException(s"Unable to find type mapping with length $length")
      }
      // Any SpecificType not listed above has no mapping and throws.
      case other: Option[SpecificType] => throw new IllegalArgumentException(s"Nothing to do for $other")
    }
  }
}
