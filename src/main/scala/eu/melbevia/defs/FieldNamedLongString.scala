/*
 * Long field written as a quoted signed decimal, plus optional text.
 */
package eu.melbevia.defs

case class FieldNamedLongString(f: String, v: Long, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":\""+v+"\""+addText(f)
    }

}
