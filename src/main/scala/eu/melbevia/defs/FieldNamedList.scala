/*
 * String list written as a JSON array of quoted elements.
 */
package eu.melbevia.defs

case class FieldNamedList(f: String, v: List[String], text: Option[String] = None) extends FieldNamed {

  def toJson: String = {
      "\""+f+"\":"+toJson(v)
    }
  
}
