/*
 * Holds framing byte values, field-name strings and the commonFields list. SchemaImpl.schema adds
 * that list as properties to every record schema.
 */
package eu.melbevia.defs

/**
 * Constants used
 */
object Const {

  final val SOR: Byte = 0x8E.toByte
  final val EOR: Byte = 0x8F.toByte
  final val ESC: Byte = 0x8D.toByte
  final val ESCx: Byte = 0x20.toByte

  final val DECODER_ID : Byte = 0x81.toByte
  final val CONTROLLER_ID: Byte = 0x83.toByte
  final val REQUEST_ID: Byte = 0x85.toByte

  /**
   * SchemaImpl.required spells out "recordType" literally, so renaming this value also needs that
   * string changed.
   */
  final val RecordType = "recordType"
  final val DecoderId = "decoderId"
  final val ControllerId = "controllerId"
  final val RequestId = "requestId"
  final val Origin = "origin"
  final val CrcOk = "crcOk"
  final val EmptyFields = "emptyFields"

  final val VERSION_FIELD = "VERSION"
  final val SPARE = "SPARE"
  final val FLAGS = "FLAGS"
  final val P3 = "P3"

  final val ERROR_TYPE = "Error"
  final val description = "description"
  final val errorCode = "errorCode"

  final val DEFAULT_VERSION = 2
  /**
   * Each pair is a field name and a type string. Every type string must be one that
   * SchemaImpl.typeMap matches, or schema building throws.
   */
  final val commonFields = Array[(String,String)](
    (VERSION_FIELD, "Short (2)"),
    (SPARE, "String"),
    (DecoderId, "String"),
    (ControllerId, "String"),
    (CrcOk, "Boolean"),
    (Origin, "String"),
    (RecordType, "String"),
    (FLAGS, "String"),
    (EmptyFields, "Array"),
    (RequestId, "String")
  )
}
