/*
 * Byte field written through the unsigned helper, plus optional text entry.
 */
package eu.melbevia.defs

case class FieldNamedByte(f: String, v: Byte, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      "\""+f+"\":"+toUnsigned(v)+addText(f)
    }    
}
