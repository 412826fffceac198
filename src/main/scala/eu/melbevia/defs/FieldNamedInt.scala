/*
 * Int field written through the unsigned helper, plus optional text entry.
 */
package eu.melbevia.defs

case class FieldNamedInt(f: String, v: Int, text:Option[String] = None) extends FieldNamed {
    def toJson: String = {
      s""""${f}":${toUnsigned(v)}${addText(f)}"""
    }
}
