/*
 * Short field written through the unsigned helper, plus optional text entry.
 */
package eu.melbevia.defs

case class FieldNamedShort(f: String, v: Short, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":"+toUnsigned(v)+addText(f)
    }
  
}
