/*
 * Boolean field written as an unquoted literal, for example "f":true.
 */
package eu.melbevia.defs

case class FieldNamedBoolean(f: String, v: Boolean, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":"+v
    }
  
}
