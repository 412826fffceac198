/*
 * Base trait for named fields that each render as one JSON key/value fragment; subclasses build
 * toJson from shared helpers for quoted lists and maps, unsigned numbers and an optional companion
 * text entry.
 */
package eu.melbevia.defs
import eu.melbevia.Converter

trait FieldNamed extends Fieldy {
  def f: String
  def v: Any
  def text: Option[String]
  
    def toJson(m:List[String]):String = {
      val l = m.map { s=> "\""+s+"\"" }
      "["+l.mkString(",")+"]"
    }
    
    def toJson(m:Map[String, Any]): String = {
      m.map { case (k, x) => "\""+k+"\":\""+x+"\"" }.mkString("{", ",", "}")
    }
    
    // Prepends a comma, so field "x" with text Some("on") gives ,"x-text":"on"; yields nothing
    // when text is None.
    def addText(field: String) = {
      if (text.isDefined)
        ",\""+field+"-text\":\""+text.getOrElse("")+"\""
      else
        ""
    }
    
    def toJson: String
    
    // Numeric types go through Converter; anything else becomes its class name, an arrow and its
    // toString.
    def toUnsigned(v: Any) = {
      v match {
        case l:Long => Converter.toUnsignedString(l)
        case l:Int => Converter.toUnsignedString(l)
        case l:Short => Converter.toUnsignedString(l)
        case l:Byte => Converter.toUnsignedString(l)
        case _ => v.getClass().getName()+"->"+v.toString()
      }
    }
    
    override def isEmpty: Boolean = {
      v == None
    }
    
}
