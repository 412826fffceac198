/*
 * Converts between raw little-endian wire bytes and Scala values: fixed-width numbers, dates,
 * ASCII-style strings and hex text. The ByteUtils wrapper lets any byte array be read at absolute
 * offsets by delegating to the private readers and hex formatters below. The encoding helpers go
 * the other way, printing a number as hex and reversing its byte pairs so the least significant
 * byte comes first. processEsc and processUnEsc add and remove ESC-prefixed escapes for the SOR,
 * EOR and ESC constants. The only field is a constant, so nothing here holds mutable state.
 */
package eu.melbevia

import java.math.BigInteger
import java.nio.{ByteOrder, ByteBuffer, CharBuffer}
import java.util.Date
import scala.annotation.tailrec
import eu.melbevia.defs.Const._

object Converter {

  /**
   * Being implicit, it lets code that imports Converter._ write bytes.int(4) on any Array[Byte]; a
   * read past the array's end throws.
   */
  implicit class ByteUtils(val b: Array[Byte]) {

    def decoderId(pos: Int): String = {
      toHexIntLI(b, pos)
    }

    /**
     * Reads three bytes little-endian and yields six hex digits, most significant first.
     */
    def decoderId(pos: Int, length: Int): String = {
      toHexInt3LI(b, pos)
    }

    def controllerId(pos: Int): String = {
      toHexIntLI(b, pos)
    }

    def requestId(pos: Int): Long = {
      toLong(b, pos)
    }

    def long(pos: Int): Long = {
      toLong(b, pos)
    }

    def short(pos: Int): Short = {
      toShort(b, pos)
    }

    def int(pos: Int): Int = {
      toInt(b, pos)
    }

    def string(pos: Int, length: Int): String = {
      Converter.toString(b, pos, length)
    }

    def date(pos: Int): Date = {
      toDate(b, pos)
    }

  }

  private def toShort(bytes: Array[Byte], offset: Int): Short = {
    val s = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).put(bytes(offset)).put(bytes(offset + 1))
    s.rewind().getShort
  }

  private def toInt(bytes: Array[Byte], offset: Int): Int = {
    // Reversing the slice and reading big-endian gives a little-endian read; a slice cut short by
    // the array's end makes getInt throw BufferUnderflowException.
    val b = bytes.slice(offset, offset + 4)
    ByteBuffer.wrap(b.reverse).getInt()
  }

  private def toLong(bytes: Array[Byte], offset: Int): Long = {
    val b = bytes.slice(offset, offset + 8)
    ByteBuffer.wrap(b.reverse).getLong()
  }

  private def toDate(bytes: Array[Byte], offset: Int): Date = {
    val s = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(bytes(offset)).put(bytes(offset + 1)).put(bytes(offset + 2)).put(bytes(offset + 3)).put(bytes(offset + 4)).put(bytes(offset + 5)).put(bytes(offset + 6)).put(bytes(offset + 7))
    // The stored value is divided by 1000 to get epoch milliseconds, so 1,500,000 becomes 1,500 ms
    // after the epoch.
    new Date(s.rewind().getLong / 1000)
  }

  def toString(bytes: Array[Byte], offset: Int, length: Int): String = {
    val endShort = offset + length - 1
    // endShort is the last index read: offset 2 and length 3 read indices 2 to 4, so the array
    // needs at least 5 bytes.
    if (endShort >= bytes.length) throw new IllegalStateException(s"Buffer overflow at $endShort array length ${bytes.length}")
    val end = if (bytes.length < endShort) bytes.length - 1 else endShort
    val bb = CharBuffer.allocate(length)
    for (x <- offset to end) {
      // toChar sign-extends, so 0x41 gives 'A' but -1 gives U+FFFF.
      bb.put(bytes(x).toChar)
    }
    new String(bb.rewind().array())
  }

  def toHexString(bytes: Array[Byte], offset: Int, length: Int): String = {
    val b = bytes.slice(offset, offset + length)
    b.map("%02X" format _).mkString
  }

  def toHexString(bytes: Array[Byte], separator: String = ":") = {
    // Negative bytes print unsigned: Array(10, -1) gives "0A:FF".
    bytes.map("%02X" format _).mkString(separator)
  }

  def toHexInt(b: Array[Byte], offset: Int): String = {
    val s = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).put(b(offset)).put(b(offset + 1)).put(b(offset + 2)).put(b(offset + 3))
    val i = s.rewind().getInt()
    f"$i%08X"
  }

  def toHexIntLI(b: Array[Byte], offset: Int): String = {
    // Bytes 01 02 03 04 read as 0x04030201 and print as "04030201".
    val s = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(b(offset)).put(b(offset + 1)).put(b(offset + 2)).put(b(offset + 3))
    val i = s.rewind().getInt()
    f"$i%08X"
  }

  def toHexByte(b: Array[Byte], offset: Int): String = {
    val s = ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put(b(offset))
    val i = s.rewind().get()
    f"$i%02X"
  }

  def toHexShort(b: Array[Byte], offset: Int): String = {
    val s = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).put(b(offset)).put(b(offset + 1))
    val i = s.rewind().getShort()
    f"$i%04X"
  }

  def toHexInt3(b: Array[Byte], offset: Int): String = {
    // The fourth buffer byte stays zero, so 0A 0B 0C gives "0A0B0C00", cut to "0A0B0C".
    val s = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).put(b(offset)).put(b(offset + 1)).put(b(offset + 2))
    val i = s.rewind().getInt()
    f"$i%08X".substring(0, 6)
  }

  def toHexInt3LI(b: Array[Byte], offset: Int): String = {
    // Little-endian with a zero top byte: 0A 0B 0C reads as 0x000C0B0A, and dropping two leading
    // digits leaves "0C0B0A".
    val s = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(b(offset)).put(b(offset + 1)).put(b(offset + 2))
    val i = s.rewind().getInt()
    f"$i%08X".substring(2)
  }

  def toHexLong(b: Array[Byte], offset: Int): String = {
    // Putting the bytes in reverse into a big-endian buffer makes this a little-endian read.
    val s = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).put(b(offset + 7)).put(b(offset + 6)).put(b(offset + 5)).put(b(offset + 4)).put(b(offset + 3)).put(b(offset + 2)).put(b(offset + 1)).put(b(offset + 0))
    val i = s.rewind().getLong()
    f"$i%016X"
  }

  /**
   * Only a Long is taken as epoch milliseconds; an Int or any other value gives "???".
   */
  def rtcTimeText(v: Any) = {
    v match {
      case l: Long =>
        new Date(l).toString
      case _ => "???"
    }
  }

  /**
    * Removing redundant escaping from received message.
    * SOR or EOR takes their original values. ESC values are consumed
    * @return processed and unescaped array of bytes
    */
  def processUnEsc(msgBytes: Array[Byte]): Array[Byte] = {
    // The flag marks that the previous byte was ESC, which is dropped; the byte after it has ESCx
    // subtracted, so ESC followed by SOR+ESCx yields SOR, and a trailing ESC vanishes.
    msgBytes.toList.foldLeft((List.empty[Byte], false)) {
      case ((accumulator, wasFound), next) =>
        wasFound match {
          case true => (accumulator :+ (next - ESCx).toByte, false)
          case false => next match {
            case ESC => (accumulator, true) // temporary: byte to be continued
            case clean => (accumulator :+ next, false) // no previous ESC
          }
        }
    }._1.toArray
  }

  /**
    * Putting ESC preceding ESC, SOR or EOR. That is escaping for transmission.
    *
    * @return processed and escaped array of bytes
    */
  def processEsc(msgBytes: Array[Byte]): Array[Byte] = {
    // Each index is passed so escape can leave the first and last bytes untouched; an empty array
    // gives an empty result.
    for (i <- msgBytes.indices) yield escape(msgBytes(i), i, msgBytes.length)
  }.flatten.toArray

  // the first and the last byte are left as they are
  private def escape(n: Byte, pos: Int, l: Int) = if(pos == 0) {
    Array(n)
  } else if(pos == l-1) {
    Array(n)
  } else {
    n match {
      case SOR => esc(SOR)
      case EOR => esc(EOR)
      case ESC => esc(ESC)
      case ok => Array(ok)
    }
  }

  private def esc(v: Byte): Array[Byte] = Array(ESC, (v + ESCx).toByte)

  /**
    * Gets string which is representing a hexadecimal number
    * @return an array of bytes
    */
  def stringNumberToBytes(value: String): Array[Byte] = {
    val pairs = spl(value)
    // Pairs are parsed left to right and then reversed, so "1234" yields 0x34, 0x12; with an odd
    // length the last digit stands alone, so "123" gives 0x03, 0x12.
    pairs.map(s => Integer.parseInt(s,16).toByte).reverse.toArray
  }

  /**
   * Splits into two-character chunks from the left; an empty string gives Nil.
   */
  def spl(expr: => String): List[String] = {
    @tailrec def iter(s: String, acc: List[String]): List[String] = {
      if( s.isEmpty ) acc else {
        val (a,b) = s.splitAt(2)
        iter(b, acc ++ List(a))
      }
    }
    iter(expr, Nil)
  }

  /**
    * Gets string which is some label
    * @return an array of bytes
    */
  def stringLabelToBytes(value: String): Array[Byte] = value.getBytes

  /**
    * Takes hexadecimal number and represent it as raw bytes in the order to send over wire. LSB Left.
    */
  def shortToBytes(value: Short): Array[Byte] = {
    // 0x1234 formats as "1234" and becomes 0x34, 0x12; a negative short formats as its unsigned
    // four digits.
    stringNumberToBytes(f"$value%04X")
  }

  /**
    * Takes hexadecimal number and represent it as raw bytes in the order to send over wire. LSB Left.
    */
  def longToBytes(value: Long): Array[Byte] = {
    stringNumberToBytes(f"$value%016X")
  }

  /**
    * Takes hexadecimal number and represent it as raw bytes in the order to send over wire. LSB Left.
    */
  def intToBytes(value: Int): Array[Byte] = {
    stringNumberToBytes(f"$value%08X")
  }

  def decoderIdToNumber(decoderId: String): Int = {
    // Parsed as a Long and truncated, so "FFFFFFFF" gives -1.
    java.lang.Long.parseLong(decoderId, 16).toInt
  }

  def requestIdToNumber(requestId: String): Long = {
    // Pair order is reversed first, so "3412" parses as 0x1234 = 4660; any NumberFormatException
    // is rethrown with both forms.
    val hex = spl(requestId).reverse.mkString
    try {
      java.lang.Long.parseLong(hex, 16)
    } catch {
      case nfe: NumberFormatException =>
        throw new IllegalArgumentException("Too big number in request id -> " + hex + " / " + requestId)
    }
  }

  def ipAddressToInt(v: String): Int = {
    val m = v.split("\\.").map(n => f"${n.toInt}%02x").mkString("")
    java.lang.Long.parseLong(m, 16).toInt
  }

  def toIpAddress(ipHexNum: Int): String = {
    val h = f"$ipHexNum%08X"
    spl(h) map(n => Integer.parseInt(n, 16).toString) mkString "."
  }

  def dateString(value: Long): String = {
    value.toString
  }

  def toUnsignedString(l: Byte): String = (l & 0xff).toString
  def toUnsignedString(l: Short): String = (l & 0xffff).toString
  /**
   * Masking widens to a Long, so -1 gives "4294967295".
   */
  def toUnsignedString(l: Int): String = (l & 0xffffffffL).toString
  def toUnsignedString(l: Long): String = {
    if (l >= 0) java.lang.Long.toString(l)
    else toBigInteger(l).toString
  }

  private val BI_2_64 = BigInteger.ONE.shiftLeft(64)
  private def toBigInteger(l: Long): BigInteger = {
    val bi = BigInteger.valueOf(l)
    // A negative long plus 2^64 is its unsigned value, so -1 gives 18446744073709551615.
    if (l >= 0) bi else bi.add(BI_2_64)
  }

}
