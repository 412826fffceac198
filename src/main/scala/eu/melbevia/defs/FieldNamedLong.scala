/*
 * Holds a named Long and writes it as a quoted JSON member.
 */
package eu.melbevia.defs

case class FieldNamedLong(f: String, v: Long, text: Option[String] = None)
  extends FieldNamed {
  /**
   * The value is quoted, so it is written as a JSON string.
   */
  def toJson(): String = {
    "\"" + f + "\":\"" + toUnsigned(v) + "\"" + addText(f)
  }
}
