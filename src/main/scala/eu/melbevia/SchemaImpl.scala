/*
 * Builds a JSON Schema (draft-04) string for each record type and returns them keyed by record
 * type name. For each record it joins the fixed header, one property for each entry in
 * Const.commonFields, one property for each of the record's own fields, and a "<name>-text" string
 * property for each field that carries a FieldText. It then closes the properties object and adds
 * the required list. Every type string goes through typeMap, so an unknown type name makes the
 * whole call throw.
 */
package eu.melbevia

import eu.melbevia.defs.Const
import eu.melbevia.defs.FieldText

object SchemaImpl {

  val header =
    """{
      |  "$schema": "http://json-schema.org/draft-04/schema#",
      |  "type": "object",
      |  "properties": {
      |  """.stripMargin

  val bodyEnd = "},"

  val required =
    """"required": ["recordType"]}""".stripMargin

  /**
   * The input maps a record type to its fields, and each field name maps to a binary type name and
   * an optional FieldText. An empty input map yields an empty result.
   */
  def schema(m: Map[String, Map[String, (String, Option[FieldText])]]): Map[String, String] = {
    m.map(message => {

      // Const.commonFields always has entries, so no leading comma is needed between the header
      // and these properties.
      val commonFields = Const.commonFields.map(field => s""""${field._1}": {"type": "${typeMap(field._1, field._2)}"}""").mkString(",")

      val standardFields = message._2.map(fields => s""""${fields._1}": {"type": "${typeMap(fields._1, fields._2._1)}"}""").mkString(",")

      // Only Some values produce output. For example, "mode" -> ("Byte (1)", Some(DecoderMode))
      // yields "mode" as an integer plus "mode-text" as a string.
      val textFields = message._2.map(field => field._2._2.map(fvalue => s""""${field._1}-text": {"type": "string"}""")).flatten.mkString(",")

      // The leading commas are added only when fields exist, so a record type with no fields (Reset,
      // ClearPassings) or no text fields leaves no stray comma.
      val tfPlus = if (textFields.isEmpty) "" else "," + textFields

      val schema = header + commonFields + (if (standardFields.isEmpty) "" else "," + standardFields) + tfPlus + bodyEnd + required
      message._1 -> schema
    }
    )
  }

  // Maps a field's binary type name to its JSON schema type
  private def typeMap(fieldName: String, t: String): String = {
      t match {
        case "Byte (1)" => "integer"
        case "Short (2)" => "integer"
        case "Int (4)" => "integer"
        // Long values are integers except the two fields named registration and RC4challenge,
        // which are schema strings.
        case "Long (8)" => fieldName match {
          case "registration" => "string"
          case "RC4challenge" => "string"
          case _ => "integer"
        }
        case "Boolean" => "boolean"
        case "IPAddress" => "string"
        case "Label" => "string"
        case "DataString" => "string"
        case "String" => "string"
        case "Array" => "array"
        case _ => throw new IllegalArgumentException("Unable to find schema type mapping for " + t)
    }
  }
}
