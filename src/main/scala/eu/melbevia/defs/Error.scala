/*
 * Describes the Error record, and adds an apply that builds its code, description, CRC flag and
 * version fields from plain values.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._
import eu.melbevia.defs.Const._

object Error extends AMessage(ERROR._1) {

  fieldsMap = List(
    0x01 -> D("errorCode", 2),
    0x02 -> D3("description", Int.MaxValue, DataString)
  )

  def apply(code: Int, description: String, crcOk: Boolean,
            headers: List[FieldNamed], fields: List[Fieldy]): List[FieldNamed] = {
    // These fields are already named, so processFields keeps them as they are, ahead of the
    // caller's fields.
    val f: List[FieldNamed] = List(
      FieldNamedInt(errorCode, code),
      FieldNamedString(Const.description, description),
      FieldNamedBoolean(Const.CrcOk, crcOk),
      FieldNamedInt(Const.VERSION_FIELD, DEFAULT_VERSION)
    )
    apply(headers, f:::fields)
  }
}
