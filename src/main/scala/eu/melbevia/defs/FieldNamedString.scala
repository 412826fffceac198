/*
 * String field written as a quoted value, plus optional text entry.
 */
package eu.melbevia.defs

case class FieldNamedString(f: String, v: String, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":\""+v+"\""+addText(f)
    }
  
}
