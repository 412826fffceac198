/*
 * Decodes framed binary records, given as bytes or as a hex string, into either a JSON object
 * string or a flat map. decodeLoop checks the framing bytes and unescapes the body. It then reads
 * the header (version, flags, spare, record type and CRC result) and walks type-length-value
 * fields until the EOR marker. Headers and fields go to a constructor chosen by record type.
 * decode and decodeToMap wrap this walk and turn any thrown exception into an error record instead
 * of letting it escape.
 */
package eu.melbevia

import eu.melbevia.defs._

import scala.collection.mutable

import Converter.{ByteUtils, processUnEsc, spl}

object ParserDecodeImpl {
  /**
   * crc defaults to true, but the framing and header checks in decodeLoop pass false. decode
   * carries the flag into its error record, while decodeToMap drops it.
   */
  final case class ErrorException(code:Int, msg:String, crc:Boolean=true) extends Exception

  def decodeBinaryString(p3data: String): String = {
    // Each piece from spl is parsed as base 16 and narrowed to a byte, so "FF" becomes -1. A
    // non-hex piece throws NumberFormatException here, outside decode's try block, so it reaches
    // the caller.
    val s: Array[Byte] = spl(p3data).map(java.lang.Short.parseShort(_, 16).toByte).toArray
    decode(s)
  }

  def decode(msgBytes: Array[Byte]): String = {
    try {
      toJson(decodeLoop(msgBytes))
    } catch {
      // Decoder errors keep their own code.
      case ErrorException(c, msg, crc) =>
        toJson(Error(c, msg, crc, List(), List()))
      // Any other failure becomes code 99 with the exception's message. An empty array is one such
      // case, since it throws at msgBytes(0).
      case e: Exception =>
        toJson(Error(99, e.getMessage, crcOk = true, List(), List()))
    }
  }

  def decodeToMap(msgBytes: Array[Byte]): Map[String, Any] = {
    try {
      val result = decodeLoop(msgBytes)
      // A field with text yields two entries, "<f>-text" and f. When two fields share a key, toMap
      // keeps the later one.
      result.flatMap { k =>
        if (k.text.isDefined) {
          val txt = k.text.get
          List(s"${k.f}-text" -> txt) ::: List(k.f -> k.v)
        } else {
          List(k.f -> k.v)
        }
      }.toMap

    } catch {
      case ErrorException(c, msg, crc) =>
        Map(
          Const.RecordType -> Const.ERROR_TYPE,
          Const.errorCode -> c,
          Const.description -> msg)
      // Unexpected failures get code 100 here, not 99 as in decode.
      case e: Exception =>
        Map(
          Const.RecordType -> Const.ERROR_TYPE,
          Const.errorCode -> 100,
          Const.description -> s"Error parsing $e")
    }
  }

  private def decodeLoop(msgBytes: Array[Byte]): List[FieldNamed] = {
    // The SOR, EOR, length and version checks run on the raw bytes, before unescaping.
    if (msgBytes(0) != Const.SOR) throw ErrorException(2, "Missing SOR", crc = false) // Not SOR that is the first
    if (msgBytes.last != Const.EOR) throw ErrorException(10, "Incomplete data, missing EOR", crc = false) //Last is not EOR
    val msg = processUnEsc(msgBytes)

    var headers: List[FieldNamed] = List[FieldNamed]()

    if (msgBytes.length < 9) {
      throw ErrorException(3, "Header corrupt, data too short",crc = false)
    }

    val version = msgBytes(1)
    if (version > 2){
      throw ErrorException(11, "Invalid record version", crc = false)
    }
    // +:= prepends, so the final header list runs in reverse order of these lines, with CrcOk
    // first.
    headers +:= FieldNamedString(Const.Origin, Const.P3)
    headers +:= FieldNamedByte(Const.VERSION_FIELD, version)    // record version, 1 byte

    // The low bit of flag byte 6 picks the width of every field's length prefix in this record.
    val fl = if ((msg(6) & 0x01) == 0) 1 else 4              // bytes in field length , 1 or 4
    val flags = msg.short(6)
    headers +:= FieldNamedString(Const.FLAGS, f"$flags%04X")

    val tor = msg.short(8) & 0xFFFF                            // type of record, unsigned
    val spare = msg.short(2)
    headers +:= FieldNamedString(Const.SPARE, f"$spare%04X")

    // A CRC mismatch does not stop decoding; it is only reported in this header.
    headers +:= FieldNamedBoolean(Const.CrcOk, CRC.checkCrc(msg))

    val fields = mutable.MutableList[Fieldy]()
    var p = 10 // position pointer // Begin of fields

    var stop = false
    // Each field is a type byte, then a length of fl bytes, then length value bytes, so the next
    // field starts at p + 1 + fl + length. For example, with fl = 1, p = 10 and length 2: the type
    // is at 10, the length at 11, the value at 12..13, and the next p is 14. Each branch advances
    // p first and then reads the value back from p - length.
    while (p < msg.length) {
      // The EOR type byte ends the walk and is never added to fields.
      if(msg(p)==Const.EOR)stop=true //last field
      val length = if (stop) 0 else if (fl == 1) msg(p + 1) & 0xFF else msg.int(p + 1) // field length
      val tof = msg(p) // type of field
      var field: Fieldy = FieldInt(0, 0, Array(msg(p)))

      // Rejects a field whose declared length would run past the unescaped message.
      if (p + length > msg.length) {
        throw ErrorException(11, s"Pointer over limit. Break, p: $p", crc = false)
      } else {

        if (stop) {//last tag EOR,
          p = msg.length
        } else {
          val isEight= 8 == length

          // for these field and record types the value is read as a string
          field = if (tof == 10 && tor == AMessage.PASSING._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 2 && tor == AMessage.VERSION._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 3 && tor == AMessage.VERSION._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 1 && tor == AMessage.SERVER_SETTINGS._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 1 && tor == AMessage.LOOP_TRIGGER._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 2 && tor == AMessage.ERROR._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (tof == 1 && tor == AMessage.PING._2) {
            p = p + length + 1 + fl; FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          } else if (isEight && tof==Const.REQUEST_ID) {
            p = p + 9 + fl // type, length and 8-byte value
            FieldNamedString(Const.RequestId, Converter.toUnsignedString(msg.long(p - 8)))

          } else if (isEight) {
            p = p + 9 + fl // type, length and 8-byte value
            FieldString(tof, Converter.toUnsignedString(msg.long(p - 8)), msg.slice(p - 8, p))

          } else if (0 == length) { // empty, no value
            p = p + 1 + fl; FieldEmpty(tof)
          } else if (1 == length) { // single byte
            p = p + 2 + fl; FieldByte(tof, msg(p-1), Array(msg(p-1)))
          } else if (2 == length) { // int16
            p = p + 3 + fl; FieldShort(tof, msg.short(p - 2), msg.slice(p - 2, p))

          } else if ( 4==length &&  tof==Const.DECODER_ID) {
            p = p + 4+1 + fl
            FieldNamedString(Const.DecoderId , msg.decoderId(p - 4))

          } else if ( 3==length &&  tof==Const.DECODER_ID) {
            p = p + 3+1 + fl
            FieldNamedString(Const.DecoderId , msg.decoderId(p - 3, 3))

          } else if (4 == length && tof==Const.CONTROLLER_ID) {
            p = p + 4+1 + fl
            FieldNamedString(Const.ControllerId , msg.controllerId(p - 4))

          }else if (4 == length ) { // int32

            p = p + length + 1 + fl
            FieldInt(tof, msg.int(p - 4), msg.slice(p - 4, p))

          } else {
            // other, unknown
            if (length < 0) {
              throw ErrorException(11,s"Error: Negative size of field $tor/$tof at position $p, fl: $fl", crc = true)
            }
            p = p + length + 1 + fl
            FieldString(tof, msg.string(p - length, length), msg.slice(p - length, p))
          }
          fields += field
        }//! stop
      } // if
    } //while

    // An unknown record type still returns the collected headers and fields through Error rather
    // than throwing.
    tor match {
      case AMessage.RESET._2 => Reset(headers, fields.toList)
      case AMessage.PASSING._2 => Passing(headers, fields.toList)
      case AMessage.STATUS._2 => Status(headers, fields.toList)
      case AMessage.VERSION._2 => Version(headers, fields.toList)
      case AMessage.RESEND_PASSINGS._2 => ResendPassings(headers, fields.toList)
      case AMessage.CLEAR_PASSINGS._2 => ClearPassings(headers, fields.toList)
      case AMessage.AUXILIARY_SETTINGS._2 => AuxiliarySettings(headers, fields.toList)
      case AMessage.SERVER_SETTINGS._2 => ServerSettings(headers, fields.toList)
      case AMessage.SESSION._2 => Session(headers, fields.toList)
      case AMessage.NETWORK_SETTINGS._2 => NetworkSettings(headers, fields.toList)
      case AMessage.CONNECTION_WATCHDOG._2 => ConnectionWatchdog(headers, fields.toList)
      case AMessage.FUNCTION_UNLOCK._2 => FunctionUnlock(headers, fields.toList)
      case AMessage.PING._2 => Ping(headers, fields.toList)
      case AMessage.TIME._2 => Time(headers, fields.toList)
      case AMessage.GENERAL_SETTINGS._2 => GeneralSettings(headers, fields.toList)
      case AMessage.SIGNALS._2 => Signals(headers, fields.toList)
      case AMessage.LOOP_TRIGGER._2 => LoopTrigger(headers, fields.toList)
      case AMessage.GPS._2 => Gps(headers, fields.toList)
      case AMessage.FIRST_CONTACT._2 => FirstContact(headers, fields.toList)
      case AMessage.TIMELINE._2 => Timeline(headers, fields.toList)
      case _ => Error(headers, fields.toList)
    }
  }

  /**
   * An empty list gives "{}".
   */
  private def toJson(result:List[FieldNamed]): String = {
    "{" + result.map(_.toJson).mkString(",") + "}"
  }

}
