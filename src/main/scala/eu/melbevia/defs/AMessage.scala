/*
 * Converts P3 record fields in both directions using fieldsMap, the tag-to-FieldDesc list that
 * each record object assigns in its body. When decoding, apply(headers, fields) puts a record-type
 * field and the headers first. It then names the raw fields through toNamedField and fieldType,
 * and convertEmptyFields folds the names of all empty fields into one list at the front. When
 * encoding, apply(fields) drops common and "-text" fields, converts the rest with namedToPlain,
 * and turns the EmptyFields list back into FieldEmpty entries appended at the end. Lookups take
 * the first matching entry.
 */
package eu.melbevia.defs

import eu.melbevia.Converter
import eu.melbevia.Converter._

/**
 * Parent class for all the particular P3 messages definitions
 * @param recordType - Name of the message, e.g. Ping, Passing, ...
 *
 */
class AMessage(recordType: String) {

  /**
   * Mappings between integer tag and field description
   */
  var fieldsMap: List[(Int, FieldDesc)] = List.empty

  /**
   * For raw fields convert them to named fields based on the fields descriptions
   * i.e. 01 => transponder etc.
   *
   * @param headers - header fields, placed right after the record type
   */
  def apply(headers: List[FieldNamed], fields: List[Fieldy]): List[FieldNamed] = {

    // The record type and headers also pass through convertEmptyFields, so an empty header is
    // folded into the EmptyFields list too.
    val all: List[FieldNamed] = List(new FieldNamedString(Const.RecordType, recordType)):::headers

    val allFields = all:::processFields(fieldsMap, fields)
    convertEmptyFields(allFields)
  }

  /**
   * Convert named fields to plain P3 fields, the names listed in the empty fields
   * entry become empty fields
   */
  def apply(fields: List[FieldNamed]): List[Fieldy] = {
    // Names in Const.commonFields and names ending in "-text" are dropped here, so they never
    // reach namedToPlain, which throws for an unknown name that carries a value.
    val plainFields = fields.filter(f => !Const.commonFields.map(e => e._1).contains(f.f)).filter(p => !p.f.endsWith("-text")).
      map(p => namedToPlain(p))
    val ef = fields.filter(f => f.f == Const.EmptyFields)

    // Only the first EmptyFields entry is read, and a value that is not a List throws
    // IllegalStateException. Each listed name goes through namedToPlain as a valueless field, so
    // it must match a fieldsMap name or be a hex tag.
    val emptyFields: List[Fieldy] = if (!ef.isEmpty) {
        ef.head.v match {
          case v: List[String] => {
            v.map( name => namedToPlain(new FieldNamedEmpty(name, None, None)))
          }
          case _ => throw new IllegalStateException("Error while processing empty fields "+ef)
        }
    } else List.empty

    plainFields++emptyFields
  }

  /**
   * Convert named field to plain P3 field (i.e. for decoder)
   */
  def namedToPlain(named: FieldNamed): Fieldy = {
    val found = fieldsMap.filter(m => named.f == m._2.field)

    val f: (Int, FieldDesc) = if (found.isEmpty) {
      // a field unknown to the spec is accepted only as an empty one named by its hex tag
      if (named.v == None) {
        // A name with no description and no value is read as a base-16 tag: "1f" gives tag 31,
        // paired with a description built from the name and 0, while "foo" throws
        // IllegalArgumentException.
        try {
          (Integer.parseInt(named.f, 16), new D(named.f, 0))
        } catch {
          case e: Exception => throw new IllegalArgumentException(s"Invalid field ${named.f} to be converted to P3")
        }
      } else {
        throw new IllegalArgumentException("Field " + named.f + " not defined in P3 Spec, msg "+recordType+" and field -> " + named)
      }
    } else found.head

    val tof = f._1.toByte
    val expLength = f._2.length
    // The value's runtime class picks the plain field. Strings stay strings unless the
    // description's type is IPAddress, which packs them into an Int. Long and Int take their width
    // from the description length, so Long 300 with length 2 gives FieldShort 300, and with length
    // 1 gives FieldByte 44 (300 minus 256). Any other length throws.
    named.v match {
      case v: String => {
        f._2.getType() match {
          case Some(IPAddress) =>  new FieldInt(tof, ipAddressToInt(v), Array.emptyByteArray)
          case _ => new FieldString(tof, v, Array.emptyByteArray)
        }
      }
      case v: Long => {
        expLength match {
          case 1 => new FieldByte(tof, v.toByte, Array.emptyByteArray)
          case 2 => new FieldShort(tof, v.toShort, Array.emptyByteArray)
          case 4 => new FieldInt(tof, v.toInt, Array.emptyByteArray)
          case 8 => new FieldLong(tof, v, Array.emptyByteArray)
          case _ => throw new IllegalArgumentException("No valid mapping for size " + expLength)
        }
      }
      case v: Int => {
        expLength match {
          case 1 => new FieldByte(tof, v.toByte, Array.emptyByteArray)
          case 2 => new FieldShort(tof, v.toShort, Array.emptyByteArray)
          case 4 => new FieldInt(tof, v, Array.emptyByteArray)
          case 8 => new FieldLong(tof, v, Array.emptyByteArray)
          case _ => throw new IllegalArgumentException("No valid mapping for size " + expLength)
        }
      }
      case None => FieldEmpty(tof)
      // Booleans become one byte, 1 or 0, whatever the description length.
      case v: Boolean => {
        val value: Byte = if (v) 1 else 0
        new FieldByte(tof, value, Array.emptyByteArray)
      }
      case e: AnyRef => {
        throw new IllegalArgumentException("Not valid field for " + named + " / " + named.v.getClass + " ")
      }
    }

  }

  /**
   * Conversion to string from byte
   */
  def toHex(x: Byte): String = f"$x%02X"

  /**
   * Convert list of raw fields to named fields
   */
  private def processFields(fMap: List[(Int, FieldDesc)], fields: List[Fieldy]): List[FieldNamed] = {
    // Raw fields are named from fieldsMap, named fields pass through unchanged, and any other
    // Fieldy kind throws.
    fields.map {
      case f: FieldRaw => toNamedField(f)
      case f: FieldNamed => f
      case e: Fieldy => throw new IllegalArgumentException(s"No processing field for $e / ${e.getClass}")
    }
  }
  /**
   * Recursively unpacks nested lists in order: List(1, List(2, List(3))) gives List(1, 2, 3).
   */
  def flatten(l: List[_]): List[Any] = l flatMap {
          case l: List[_] => flatten(l)
          case el => List(el)
  }

  /**
   * Conversion from P3 field representation to named field, based on internal knowledge
   * of the fields types
   */
  private def toNamedField(f: FieldRaw): FieldNamed = {
    val found = fieldsMap.filter(x => x._1 == f.f.toInt)
    if (found.isEmpty) {
      // An unknown tag is named by its two-digit uppercase hex, so tag 10 becomes "0A". Its
      // numeric values are shown as hex read from the original bytes at the width of their type.
      val name = toHex(f.f)
      val value: String = f.v match {
        case v: Byte => toHexByte(f.origBytes, 0)
        case v: Short => toHexShort(f.origBytes, 0)
        case v: Int => toHexInt(f.origBytes, 0)
        case v: Long => toHexLong(f.origBytes, 0)
        case v: String => v
        case v: None.type => return FieldNamedEmpty(name, None)
        case e => {
          throw new IllegalArgumentException("No type mapping for unknown field " + name +
          " type " + e.getClass.getName)
        }
      }
      return FieldNamedString(name, value)
    }

    val first = found.head
    val name = first._2.field
    val f1Text = first._2.getFieldText()
    val f1Type = first._2.getType()

    // A typed description goes to fieldType. Otherwise the value's class picks the named field,
    // and unitText adds the description's text. Long values are kept as their decimal string, so
    // 5000000000 becomes "5000000000".
    if (f1Type.isDefined) {
      fieldType(f1Type.get, f, name)
    } else

      f.v match {
        case v: Byte => FieldNamedByte(name, v, Text.unitText(f1Text, f.v))
        case v: Int => FieldNamedInt(name, v, Text.unitText(f1Text, f.v))
        case v: java.lang.Integer => FieldNamedInt(name, v, Text.unitText(f1Text, f.v))
        case v: Short => FieldNamedShort(name, v, Text.unitText(f1Text, f.v))
        case v: String => FieldNamedString(name, v, Text.unitText(f1Text, f.v))
        case v: Long => FieldNamedString(name, v.toString, Text.unitText(f1Text, f.v))
        case v: None.type => FieldNamedEmpty(name, None, Text.unitText(f1Text, f.v))
        case e: AnyRef => {
          throw new IllegalStateException("Unable to convert "+e+" of "+f)
        }
      }
  }

  private def fieldType(ft: SpecificType, f: FieldRaw, name: String): FieldNamed = {

    // Empty raw fields return an empty named field first, so the type cases below never see a
    // missing value.
    f match {
      case ef: FieldEmpty => return FieldNamedEmpty(name, None)
      case _ => ()
    }

    ft match {
      case Boolean => FieldNamedBoolean(name, f.v != 0)
      case DataString => {
        var s: String = ""
        f.v match {
          case v: String => s = v
          case v: Byte => s = Converter.toString(Array(v), 0, 1)
          // Numbers are written big-endian and then reversed, so the text is built from
          // little-endian bytes: Int 0x01020304 is read as bytes 04 03 02 01.
          case v: Int => {
            val ba = java.nio.ByteBuffer.allocate(4).putInt(v).array().reverse
            s = Converter.toString(ba, 0, ba.length)
          }
          case v: Long => {
            val ba = java.nio.ByteBuffer.allocate(8).putLong(v).array().reverse
            s = Converter.toString(ba, 0, ba.length)
          }
          case v: Short => {
            val ba = java.nio.ByteBuffer.allocate(2).putShort(v).array().reverse
            s = Converter.toString(ba, 0, ba.length)
          }
          // Other value classes yield placeholder text instead of throwing.
          case v => s = "??????"
        }
        FieldNamedString(name, s)
      }
      // The text comes from the original bytes in the platform default charset, not from the
      // parsed value.
      case Label => FieldNamedString(name, new String(f.origBytes))
      case IPAddress => {
        f.v match {
          case v: Int => FieldNamedString(name, toIpAddress(v))
          case v: String => FieldNamedString(name, v)
          case _ => throw new IllegalArgumentException("Unable to process IPAddress from " + f.v.getClass.getName)
        }
      }
      case e => {
        throw new IllegalArgumentException(s"No mapping for ${f.v} / ${f.v.getClass}")
      }
    }
  }

  /**
   * With no empty field the list is returned as given; otherwise RecordType, a, b(empty), c(empty)
   * becomes EmptyFields(List(b, c)), RecordType, a.
   */
  private def convertEmptyFields(fields: List[FieldNamed]): List[FieldNamed] = {
    val empty = fields.filter(_.isEmpty)
    if (empty.isEmpty) {
      return fields // just return
    }
    val nonEmpty = fields.filter(! _.isEmpty)
    val efValue = empty.map(_.f)

    val ef = FieldNamedList(Const.EmptyFields, efValue )
    ef::nonEmpty
  }
}

/**
 * Pairs of record name and numeric code; the record objects pass the name part as their record
 * type.
 */
object AMessage {
  val RESET = ("Reset", 0x00)
  val PASSING = ("Passing", 0x01)
  val STATUS = ("Status", 0x02)
  val VERSION = ("Version", 0x03)
  val RESEND_PASSINGS = ("ResendPassings", 0x04)
  val CLEAR_PASSINGS = ("ClearPassings", 0x05)
  val AUXILIARY_SETTINGS = ("AuxiliarySettings", 0x12)
  val SERVER_SETTINGS = ("ServerSettings", 0x13)
  val SESSION = ("Session", 0x15)
  val NETWORK_SETTINGS = ("NetworkSettings", 0x16)
  val CONNECTION_WATCHDOG = ("ConnectionWatchdog", 0x18)
  val FUNCTION_UNLOCK = ("FunctionUnlock", 0x1c)
  val PING = ("Ping", 0x20)
  val TIME = ("Time", 0x24)
  val GENERAL_SETTINGS = ("GeneralSettings", 0x28)
  val SIGNALS = ("Signals", 0x2d)
  val LOOP_TRIGGER = ("LoopTrigger", 0x2f)
  val GPS = ("GPS", 0x30)
  val FIRST_CONTACT = ("FirstContact", 0x45)
  val TIMELINE = ("Timeline", 0x4a)
  val ERROR = ("Error", 0xffff)
}
