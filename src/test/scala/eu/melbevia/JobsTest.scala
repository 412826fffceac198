/*
 * Exercises each public entry point the way a caller would: decoding bytes or hex text, encoding
 * JSON or a map, listing record types and schemas, building error records and the Java helpers.
 * Most tests round-trip through ParserS.decode, so encoding and decoding check each other, and no
 * test shares state with another.
 */
package eu.melbevia

import eu.melbevia.utils.Java
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * One test for each public job, through the calls a caller makes.
 */
class JobsTest {
  private val pingJson = """{"recordType":"Ping","dataEchoed":"hi"}"""
  // A Passing with RTC_Time 1500000000000000 (microseconds) and flags 5
  private val passingHex = "8E020000AE2800000100040800C029F73D540500080205008F"
  /**
   * Parses each pair of hex digits in base 16 and narrows it to a signed byte, so "8E" gives 142
   * and then -114; an odd-length string's last digit becomes a byte on its own.
   */
  private def bytes(hex: String): Array[Byte] = hex.grouped(2).map(Integer.parseInt(_, 16).toByte).toArray

  @Test def decodeGivesJsonWithReadableTimes(): Unit = {
    // decode keeps RTC_Time as its decimal string and adds an ISO-8601 RTC_Time-text; flags get a
    // comma-joined flags-text, and crcOk reports the checksum.
    val json = ujson.read(ParserS.decode(bytes(passingHex)))
    assertEquals("Passing", json("recordType").str)
    assertEquals("1500000000000000", json("RTC_Time").str)
    assertEquals("2017-07-14T02:40:00Z", json("RTC_Time-text").str)
    assertEquals(5, json("flags").num.toInt)
    assertEquals("Low battery,Manual passing", json("flags-text").str)
    assertTrue(json("crcOk").bool)
  }

  @Test def decodeBinaryStringReadsHexText(): Unit = {
    val json = ujson.read(ParserDecodeImpl.decodeBinaryString(passingHex))
    assertEquals("Passing", json("recordType").str)
    // Unlike decode, here the text companion holds the raw microsecond count, not an ISO time.
    assertEquals("1500000000000000", json("RTC_Time-text").str)
  }

  @Test def decodeToMapGivesFieldsAndTexts(): Unit = {
    val map = ParserS.decodeToMap(bytes(passingHex))
    assertEquals("Passing", map("recordType"))
    // The map keeps typed values, so flags is a Short rather than a JSON number, beside the same
    // -text strings.
    assertEquals(5.toShort, map("flags"))
    assertEquals("Low battery,Manual passing", map("flags-text"))
    assertEquals("2017-07-14T02:40:00Z", map("RTC_Time-text"))
  }

  @Test def encodeThenDecodeGivesBackTheFields(): Unit = {
    val (error, encoded) = ParserS.encode(pingJson)
    assertEquals(None, error)
    // encode pairs the bytes with an optional error; encodeJustBytes gives the same bytes alone.
    assertArrayEquals(encoded, ParserEncodeImpl.encodeJustBytes(pingJson))
    val json = ujson.read(ParserS.decode(encoded))
    assertEquals("Ping", json("recordType").str)
    assertEquals("hi", json("dataEchoed").str)
    assertTrue(json("crcOk").bool)
    // a field longer than 127 bytes keeps its one-byte length
    val long = "x" * 200
    assertEquals(long, ujson.read(ParserS.decode(ParserEncodeImpl.encodeJustBytes(s"""{"recordType":"Ping","dataEchoed":"$long"}""")))("dataEchoed").str)
  }

  @Test def encodeOfAnUnknownRecordTypeGivesAnError(): Unit = {
    val (error, encoded) = ParserS.encode("""{"recordType":"Nope"}""")
    // The message names the unknown type, and the bytes still decode as an Error record, here with
    // code 99.
    assertTrue(error.exists(_.contains("Nope")), error.toString)
    val json = ujson.read(ParserS.decode(encoded))
    assertEquals("Error", json("recordType").str)
    assertEquals(99, json("errorCode").num.toInt)
  }

  @Test def encodeToStringJoinsTheHexWithTheSeparator(): Unit = {
    // Hex bytes are joined with a colon by default, or with the separator passed, even an empty
    // one.
    assertEquals((None, "8E:02:00:00:7F:A4:00:00:20:00:01:02:68:69:8F"), ParserEncodeImpl.encodeToString(pingJson))
    assertEquals((None, "8E0200007FA400002000010268698F"), ParserEncodeImpl.encodeToString(pingJson, ""))
  }

  @Test def encodeMapSendsEmptyFields(): Unit = {
    // emptyFields lists fields sent without a value; decoding returns them under the same key.
    val map = Map("recordType" -> "Signals", "beepFrequency" -> 1000, "emptyFields" -> List("auxiliaryOutput"))
    val (error, encoded) = ParserS.encodeMap(map)
    assertEquals(None, error)
    assertArrayEquals(encoded, ParserEncodeImpl.encodeMapJustBytes(map))
    val json = ujson.read(ParserS.decode(encoded))
    assertEquals(1000, json("beepFrequency").num.toInt)
    assertEquals(Seq("auxiliaryOutput"), json("emptyFields").arr.map(_.str))
  }

  @Test def messagesListEachRecordTypeWithItsFields(): Unit = {
    val messages = ujson.read(ParserS.messages).obj
    // One JSON object with a key per record type, mapping each field to a type label such as
    // String, Boolean or Int (4).
    assertEquals(21, messages.size)
    assertEquals("String", messages("Passing")("RTC_Time").str)
    assertEquals("Int (4)", messages("Passing")("transponder").str)
    assertEquals("Boolean", messages("NetworkSettings")("automatic").str)
  }

  @Test def jsonSchemaPerRecordTypeWithTextProperties(): Unit = {
    val schemas = ParserS.jsonSchema
    assertEquals(21, schemas.size)
    schemas.values.foreach(ujson.read(_))
    // Every schema parses; -text properties exist only for fields that have texts, so transponder
    // has none, and only recordType is required.
    val passing = ujson.read(schemas("Passing"))
    val properties = passing("properties").obj
    assertEquals("string", properties("RTC_Time-text")("type").str)
    assertEquals("integer", properties("transponder")("type").str)
    assertFalse(properties.contains("transponder-text"))
    assertEquals(Seq("recordType"), passing("required").arr.map(_.str))
    assertEquals(schemas("Ping"), ParserMsgsImpl.jsonSchemaJava.get("Ping"))
  }

  @Test def errorRecords(): Unit = {
    // The quote, backslash and newline must come through makeError's JSON escaping unchanged.
    val description = "say \"hi\"\\\n"
    val error = ujson.read(ParserEncodeImpl.makeError(5, description))
    assertEquals(description, error("description").str)
    assertEquals(5, error("errorCode").num.toInt)

    val json = ujson.read(ParserS.decode(ParserEncodeImpl.makeErrorBytes(7, "abcdefgh")))
    assertEquals("Error", json("recordType").str)
    assertEquals(7, json("errorCode").num.toInt)
    assertEquals("abcdefgh", json("description").str)
  }

  @Test def javaCallers(): Unit = {
    // fromEither throws a ParserException carrying the Left's message and returns the Right's
    // array itself.
    val thrown = assertThrows(classOf[ParserException], () => Java.fromEither(Left("bad")))
    assertEquals("bad", thrown.getMessage)
    val data = Array[Byte](1, 2)
    assertSame(data, Java.fromEither(Right(data)))

    assertEquals("Passing", Java.toMap(ParserS.decodeToMap(bytes(passingHex))).get("recordType"))
    val scalaMap: Map[String, Object] = Map("a" -> "b")
    assertEquals(scalaMap, Java.toScalaMap(Java.toJavaMap(scalaMap)))
  }
}
