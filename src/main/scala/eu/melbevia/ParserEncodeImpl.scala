/*
 * Turns a JSON record description into a framed, CRC-checked byte record. encode parses the JSON,
 * reads the optional spare, flags and version values and the required recordType, turns every
 * top-level member into a named field and passes those to a per-record-type builder. It then
 * appends any decoder, controller and request id fields, serializes everything to tag-length-value
 * bytes and wraps them in a frame. Any exception inside encode is caught and returned as a
 * message, together with the bytes of an encoded Error record built by makeError. The map,
 * hex-string and bytes-only methods are thin wrappers that all feed encode.
 */
package eu.melbevia

import eu.melbevia.defs._
import eu.melbevia.Converter._

object ParserEncodeImpl {

  case class ErrorException(code: Int, msg: String, crc:Boolean = true) extends Exception

  /**
   * Encodes an Error record through encode; if that encoding itself reports an error, an empty
   * array is returned instead of its fallback bytes.
   */
  def makeErrorBytes(code: Int, error: String): Array[Byte] = {
    val err = makeError(code, error)
    val (errOpt, bytes) = encode(err)
    if (errOpt.isDefined) {
      Array.emptyByteArray
    } else {
      bytes
    }
  }

  def makeError(code: Int, description: String) = {
    // the description is embedded in a JSON string literal, so characters that would end or break it are escaped
    val escaped = if (description == null) null else description
      .replace("\\", "\\\\")
      .replace("\"", "\\\"")
      .replace("\n", "\\n")
      .replace("\r", "\\r")
      .replace("\t", "\\t")
    // A null description is interpolated as the text null inside the quotes. The version is left
    // unquoted, so encode reads it back as a JSON number.
    s"""{"recordType":"Error","errorCode":$code,"description":"$escaped","crcOk":true,"VERSION":${Const.DEFAULT_VERSION}}"""
  }

  /**
   * On failure the hex text describes the encoded Error record, so callers must check the Option
   * to tell success from failure.
   */
  def encodeToString(json: String, separator: String = ":"): (Option[String], String) = {
    val (err, bytes) = encode(json)
    (err,toHexString(bytes, separator))
  }

  import ujson._

  /**
   * The error message is dropped; on failure the returned bytes are the encoded Error record, not
   * an empty array.
   */
  def encodeMapJustBytes(msg: Map[String, Any]):Array[Byte] = {
    val (_, bytes) = encodeMap(msg)
    bytes
  }
  def encodeMap(msg: Map[String, Any]): (Option[String], Array[Byte]) = {
    // Values are collected into a ujson object and then serialized to text at the end, so the map
    // goes through the same parse path as a caller-supplied JSON string.
    val json = ujson.read("{}")
    msg.foreach(
      m => {
        json.update(m._1,
        m._2 match {
          case m: String  => Str(m)
          // Only Int maps to a number here; other values reach the AnyRef case and are stored as
          // their toString text.
          case m: Int => Num(m)
          case m:Boolean => {
            Bool(m)
          }
          // Any sequence is treated as a list of strings. A non-string element throws
          // ClassCastException, and because encodeMap has no catch it reaches the caller.
          case x: Seq[_] => Arr(x.asInstanceOf[Seq[String]].map(Str(_)): _*)
          case x: AnyRef => Str(x.toString)
        })
      }
    )
    encode(json.toString())
  }
  def encodeJustBytes(json: String): Array[Byte] = {
    val (_, bytes) = encode(json)
    bytes
  }

  /**
   * Spare and flags default to two zero bytes each. When present they must be JSON strings,
   * because .str throws on any other type and the catch then turns that into an Error record.
   */
  def encode(json: String): (Option[String], Array[Byte]) = {
    try {
      val r = ujson.read(json)
      val spare: Array[Byte] = if (r.obj.get(Const.SPARE).isDefined) {
        stringNumberToBytes( r(Const.SPARE).str )
      } else {
        Array(0, 0)
      }
      val flags: Array[Byte] = if (r.obj.get(Const.FLAGS).isDefined) {
        stringNumberToBytes( r(Const.FLAGS).str )
      } else {
        Array(0, 0)
      }

      // recordType is required: a missing key or a non-string value throws. An unknown name throws
      // in nameToTor, before mappingToNamed runs.
      val recordName = r(Const.RecordType).str
      val tor: Array[Byte] = nameToTor(recordName)

      // Returns the JSON value in plain form, or the default string when the key is absent.
      // Numbers become Long, so 3.0 turns into 3.
      def jsToPlain(v:Option[Value], defV: String) = {
        def toPlain(v:Any) = v match {
          case x: ujson.Str => x.value
          case x: ujson.Bool => x.value
          case x: ujson.Num => x.value.toLong
          case x: String => x
          case x => throw new IllegalArgumentException(s"Unknown type from parser -> ${x.getClass.getName}")
        }

        toPlain(v.getOrElse(defV))
      }

      // lowest flag bit set selects 4-byte empty field padding
      val fl = if ( (flags(0) & 1) == 0) 1 else 4

      // Every top-level member becomes a named field, including recordType, spare, flags and the
      // id keys. The record builder chosen in mappingToNamed works from this list.
      val namedFields = r.obj.toMap.map(
        k => {
          val value = k._2
          value match {
            // JSON numbers are truncated to Int, so 2.9 is stored as 2.
            case _: ujson.Num => FieldNamedInt(f = k._1, v = value.num.toInt)
            case _: ujson.Bool => FieldNamedBoolean(f = k._1, v = value.bool)
            case _: ujson.Str => {
              // Keys ending in _Time must hold a decimal digit string: "1500" gives 1500L, while
              // "abc" throws NumberFormatException.
              if(k._1.endsWith("_Time")){
                FieldNamedLongString(f = k._1, v = value.str.toLong)
              }else if(k._1 == "registration"){
                FieldNamedString(f = k._1, v = value.str)
              }else if(k._1 == "RC4challenge"){
                FieldNamedString(f = k._1, v = value.str)
              }else if(k._1 == "RC4Response"){
                FieldNamedString(f = k._1, v = value.str)
              }else if(k._1 == Const.RequestId){
                FieldNamedString(f = k._1, v = value.str)
              }else {
                FieldNamedString(f = k._1, v = value.str)
              }
            }
            // Arrays may contain only strings; any other element type makes .str throw.
            case _: ujson.Arr => FieldNamedList(f = k._1, v = value.arr.toList.map(_.str))
            // JSON null and nested objects are rejected here, and encode turns the exception into
            // an Error record.
            case default =>
              throw new IllegalArgumentException(s"Unexpected type in post-JSON map ${value.getClass.getName} key:${k._1} v:${value.toString()}")
          }
        }
      ).toList

      val fields:List[Fieldy] = mappingToNamed(recordName, namedFields)

      // The decoder, controller and request id fields are appended after the record's own fields,
      // in that order. Both the decoder and controller ids are converted with decoderIdToNumber.
      val decoderFields:List[Fieldy] = if (r.obj.get(Const.DecoderId).isDefined) {
        val decoderId = Converter.decoderIdToNumber ( r(Const.DecoderId).str )
        List(
          FieldInt(Const.DECODER_ID, decoderId,Array.emptyByteArray)
        )
      }else{
        List.empty
      }

      val controllerFields:List[Fieldy] = if (r.obj.get(Const.ControllerId).isDefined) {
        val controllerId = Converter.decoderIdToNumber ( r(Const.ControllerId).str )
        List(
          FieldInt(Const.CONTROLLER_ID, controllerId,Array.emptyByteArray)
        )
      }else{
        List.empty
      }

      val requestFields:List[Fieldy] = if (r.obj.get(Const.RequestId).isDefined) {
        val js = r(Const.RequestId).str
        // The text is read as an unsigned decimal, so "18446744073709551615" is stored as -1L, and
        // a leading minus sign throws.
        val requestId: Long =  java.lang.Long.parseUnsignedLong ( js )
        List(
          FieldLong(Const.REQUEST_ID, requestId,Array.emptyByteArray)
        )
      }else{
        List.empty
      }

      // The field bytes follow this list order exactly.
      val allFields = fields ++ decoderFields ++ controllerFields ++ requestFields

      val fieldBytes = fieldsToBytes(allFields,fl)

      // The version comes from VERSION_FIELD or the default. For JSON 3 the chain is Num 3.0, then
      // 3L, then "3", then byte 3; "300" fails toByte and becomes an Error record.
      val version = jsToPlain (r.obj.get(Const.VERSION_FIELD),Const.DEFAULT_VERSION.toString)
      (None, buildRecord(version.toString.toByte,spare,flags,tor,fieldBytes))
    } catch  {
      // Only Exception subclasses are caught. The message is the exception class name plus its
      // message, and the fallback record uses error code 99.
      case ee: Exception =>
        val errMsg = ee.getClass.getName + " -> " + ee.getMessage
        (Some(errMsg), makeErrorBytes(99,errMsg))
    }
  }

  /**
   * The frame is laid out as SOR, version, spare, a two-byte CRC, flags, the two-byte record type,
   * the fields and EOR.
   */
  private def buildRecord(version:Byte, spare:Array[Byte], flags:Array[Byte], tor:Array[Byte], fieldBytes: Array[Byte]) = {
    // the CRC is computed over the record with a zeroed CRC slot
    val forCRC = Array[Byte](Const.SOR, version) ++ spare ++ Array[Byte](0, 0) ++ flags ++ tor ++ fieldBytes ++ Array(Const.EOR)
    val crc = CRC.calc(forCRC)
    val crcB = Converter.shortToBytes(crc)
    val withCrc = Array[Byte](Const.SOR, version) ++ spare ++ crcB ++ flags ++ tor ++ fieldBytes ++ Array(Const.EOR)
    // Escaping is applied last, so the CRC covers the unescaped bytes.
    Converter.processEsc(withCrc)
  }

  /**
   * Compares the name with the first element of each AMessage pair; a name matching none of them
   * falls back to an Error record.
   */
  private def mappingToNamed(recordName: String, namedFields: List[FieldNamed]): List[Fieldy] = {
    if (AMessage.RESET._1 == recordName){
      Reset(namedFields)
    }else if(AMessage.PASSING._1 == recordName){
      Passing(namedFields)
    }else if(AMessage.STATUS._1 == recordName){
      Status(namedFields)
    }else if(AMessage.VERSION._1 == recordName){
      Version(namedFields)
    }else if(AMessage.RESEND_PASSINGS._1 == recordName){
      ResendPassings(namedFields)
    }else if(AMessage.CLEAR_PASSINGS._1 == recordName){
      ClearPassings(namedFields)
    }else if(AMessage.AUXILIARY_SETTINGS._1 == recordName){
      AuxiliarySettings(namedFields)
    }else if(AMessage.SERVER_SETTINGS._1 == recordName){
      ServerSettings(namedFields)
    }else if(AMessage.SESSION._1 == recordName){
      Session(namedFields)
    }else if(AMessage.NETWORK_SETTINGS._1 == recordName){
      NetworkSettings(namedFields)
    }else if(AMessage.CONNECTION_WATCHDOG._1 == recordName){
      ConnectionWatchdog(namedFields)
    }else if(AMessage.FUNCTION_UNLOCK._1 == recordName){
      FunctionUnlock(namedFields)
    }else if(AMessage.PING._1 == recordName){
      Ping(namedFields)
    }else if(AMessage.TIME._1 == recordName){
      Time(namedFields)
    }else if(AMessage.GENERAL_SETTINGS._1 == recordName){
      GeneralSettings(namedFields)
    }else if(AMessage.SIGNALS._1 == recordName){
      Signals(namedFields)
    }else if(AMessage.LOOP_TRIGGER._1 == recordName){
      LoopTrigger(namedFields)
    }else if(AMessage.GPS._1 == recordName){
      Gps(namedFields)
    }else if(AMessage.FIRST_CONTACT._1 == recordName){
      FirstContact(namedFields)
    }else if(AMessage.TIMELINE._1 == recordName){
      Timeline(namedFields)
    }else if(AMessage.ERROR._1 == recordName){
      Error(namedFields)
    }else {
      Error(namedFields)
    }
  }

  /**
   * Each field is written as its tag byte, a length and a value. The length parameter only sets
   * how many zero bytes follow an empty field (1 or 4).
   */
  private def fieldsToBytes(fields: List[Fieldy], length: Int): Array[Byte] = {
    var b: Array[Byte] = Array.emptyByteArray
    val eZero: Array[Byte] = if(length == 1) {
      Array[Byte](0)
    } else {
      Array[Byte](0, 0, 0, 0)
    }

    fields.foreach {
      case  v: FieldEmpty =>
        b = b ++ Array(v.f) ++ eZero
      case  v: FieldString =>
        // The length is the string's character count written as hex text, so 26 characters gives
        // "1a" before conversion.
        b = b ++ Array(v.f) ++
          Converter.stringNumberToBytes ( Integer.toHexString ( v.v.length ) ) ++
          Converter.stringLabelToBytes ( v.v )
      case v: FieldByte =>
        b = b ++ Array ( v.f ) ++ Converter.stringNumberToBytes ( "1" ) ++ Array(v.v)
      case v: FieldShort =>
        b = b ++ Array ( v.f ) ++ Converter.stringNumberToBytes ( "2" ) ++ Converter.shortToBytes ( v.v )
      case v: FieldInt =>
        b = b ++ Array ( v.f ) ++ Converter.stringNumberToBytes ( "4" ) ++ Converter.intToBytes ( v.v )
      case v: FieldLong =>
        b = b ++ Array ( v.f ) ++ Converter.stringNumberToBytes ( "8" ) ++ Converter.longToBytes ( v.v )
      // Any other Fieldy subtype throws IllegalStateException, which encode catches.
      case default => throw new IllegalStateException(s"Incomplete list of fields to bytes case! -> ${default.getClass}")
    }

    b
  }

  /**
   * Uses the same name table as mappingToNamed, but an unknown name throws here instead of falling
   * back to Error.
   */
  private def nameToTor(name: String):Array[Byte] = name match {
    case _ if AMessage.RESET._1 == name => torCodeBytes(AMessage.RESET._2)
    case _ if AMessage.PASSING._1 == name => torCodeBytes(AMessage.PASSING._2)
    case _ if AMessage.STATUS._1 == name => torCodeBytes(AMessage.STATUS._2)
    case _ if AMessage.VERSION._1 == name => torCodeBytes(AMessage.VERSION._2)
    case _ if AMessage.RESEND_PASSINGS._1 == name => torCodeBytes(AMessage.RESEND_PASSINGS._2)
    case _ if AMessage.CLEAR_PASSINGS._1 == name => torCodeBytes(AMessage.CLEAR_PASSINGS._2)
    case _ if AMessage.AUXILIARY_SETTINGS._1 == name => torCodeBytes(AMessage.AUXILIARY_SETTINGS._2)
    case _ if AMessage.SERVER_SETTINGS._1 == name => torCodeBytes(AMessage.SERVER_SETTINGS._2)
    case _ if AMessage.SESSION._1 == name => torCodeBytes(AMessage.SESSION._2)
    case _ if AMessage.NETWORK_SETTINGS._1 == name => torCodeBytes(AMessage.NETWORK_SETTINGS._2)
    case _ if AMessage.CONNECTION_WATCHDOG._1 == name => torCodeBytes(AMessage.CONNECTION_WATCHDOG._2)
    case _ if AMessage.FUNCTION_UNLOCK._1 == name => torCodeBytes(AMessage.FUNCTION_UNLOCK._2)
    case _ if AMessage.PING._1 == name => torCodeBytes(AMessage.PING._2)
    case _ if AMessage.TIME._1 == name => torCodeBytes(AMessage.TIME._2)
    case _ if AMessage.GENERAL_SETTINGS._1 == name => torCodeBytes(AMessage.GENERAL_SETTINGS._2)
    case _ if AMessage.SIGNALS._1 == name => torCodeBytes(AMessage.SIGNALS._2)
    case _ if AMessage.LOOP_TRIGGER._1 == name => torCodeBytes(AMessage.LOOP_TRIGGER._2)
    case _ if AMessage.GPS._1 == name => torCodeBytes(AMessage.GPS._2)
    case _ if AMessage.FIRST_CONTACT._1 == name => torCodeBytes(AMessage.FIRST_CONTACT._2)
    case _ if AMessage.TIMELINE._1 == name => torCodeBytes(AMessage.TIMELINE._2)
    case _ if AMessage.ERROR._1 == name => torCodeBytes(AMessage.ERROR._2)
    case default => throw new IllegalArgumentException("No TOR mapping -> " + default)
  }

  private def torCodeBytes(code: Int): Array[Byte] = {
    // Codes above 32767 wrap in toShort, but the low 16 bits are kept: 0x8001 becomes -32767 and
    // still yields the same two bytes.
    Converter.shortToBytes(code.toShort)
  }

}
