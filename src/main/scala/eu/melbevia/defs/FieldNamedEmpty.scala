/*
 * Optional-value field whose output is always a key with an empty string.
 */
package eu.melbevia.defs

case class FieldNamedEmpty(f: String, v: Option[String], text: Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":\"\""
    }

}
