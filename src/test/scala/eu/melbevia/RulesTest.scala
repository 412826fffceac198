/*
 * Checks the rules the public jobs rest on: escaping inside a frame, the error codes for broken
 * frames, empty fields and unknown tags, and how IP, Boolean, id and text fields come back.
 * Records are built with ParserS.encode and read back as JSON or a map.
 */
package eu.melbevia

import eu.melbevia.defs.Const.{DECODER_ID, EOR, SOR}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * The rules the jobs rest on: framing, decode errors, fields and their texts.
 */
class RulesTest {
  /**
   * Fails the test on any encode error, so later asserts only see good bytes.
   */
  private def encode(json: String): Array[Byte] = {
    val (error, bytes) = ParserS.encode(json)
    assertEquals(None, error)
    bytes
  }
  private def decode(bytes: Array[Byte]): ujson.Value = ujson.read(ParserS.decode(bytes))

  @Test def sorEorAndEscInsideARecordAreEscaped(): Unit = {
    // transponder 0x008D8E8F puts ESC, SOR and EOR in the field's value
    val bytes = encode("""{"recordType":"Passing","transponder":9277071}""")
    // The expected bytes hold the escaped value; decoding restores the number and the checksum
    // still matches.
    assertEquals("8E:02:00:00:06:67:00:00:01:00:03:04:8D:AF:8D:AE:8D:AD:00:8F", Converter.toHexString(bytes))
    val json = decode(bytes)
    assertEquals(9277071, json("transponder").num.toInt)
    assertTrue(json("crcOk").bool)
  }

  @Test def decodeErrors(): Unit = {
    // Every broken frame decodes to an Error record with crcOk false; only its code is compared.
    def errorCode(bytes: Int*): Int = {
      val json = decode(bytes.map(_.toByte).toArray)
      assertEquals("Error", json("recordType").str)
      assertFalse(json("crcOk").bool)
      json("errorCode").num.toInt
    }
    // Each case breaks one thing: a first byte other than SOR, no closing EOR, a frame cut short,
    // a second byte of 3 instead of 2.
    assertEquals(2, errorCode(0x01, 2, 0, 0, 0, 0, 0, 0, 0x20, 0, 0x8F))
    assertEquals(10, errorCode(0x8E, 2, 0, 0, 0, 0, 0, 0, 0x20, 0))
    assertEquals(3, errorCode(0x8E, 2, 0, 0x8F))
    assertEquals(11, errorCode(0x8E, 3, 0, 0, 0, 0, 0, 0, 0x20, 0, 0x8F))
    assertEquals(2, ParserS.decodeToMap(Array[Byte](0, EOR))("errorCode"))

    val bytes = encode("""{"recordType":"Ping","dataEchoed":"hi"}""")
    // Altering one byte of the echoed text still decodes the field, but the checksum fails.
    bytes(12) = 'j'.toByte
    val json = decode(bytes)
    assertEquals("ji", json("dataEchoed").str)
    assertFalse(json("crcOk").bool)
  }

  @Test def emptyFieldsAndUnknownTags(): Unit = {
    val bytes = encode("""{"recordType":"Passing","emptyFields":["strength","1F"]}""")
    // emptyFields may name a field or give a raw tag in hex such as 1F; both come back as written.
    assertEquals("05:00:1F:00", Converter.toHexString(bytes.slice(10, 14)))
    assertEquals(Seq("strength", "1F"), decode(bytes)("emptyFields").arr.map(_.str))

    // a Ping with the undefined tag 0x1E holding "ab"
    val unknown = decode(Array[Byte](SOR, 2, 0, 0, 0, 0, 0, 0, 0x20, 0, 0x1E, 2, 'a', 'b', EOR))
    // An unknown tag keeps its value as hex text under the tag's hex name.
    assertEquals("6162", unknown("1E").str)
  }

  @Test def ipAddressAndBooleanFields(): Unit = {
    val json = decode(encode(
      """{"recordType":"NetworkSettings","staticIpAddress":"10.0.200.1","automatic":true,"activate":false}"""))
    assertEquals("10.0.200.1", json("staticIpAddress").str)
    assertTrue(json("automatic").bool)
    assertFalse(json("activate").bool)
  }

  @Test def decoderControllerAndRequestIds(): Unit = {
    // Ids travel as text: decoder and controller ids in hex, the request id as an unsigned
    // decimal, here 2^64 - 1.
    val json = decode(encode(
      """{"recordType":"Ping","decoderId":"00ABCDEF","controllerId":"87654321","requestId":"18446744073709551615"}"""))
    assertEquals("00ABCDEF", json("decoderId").str)
    assertEquals("87654321", json("controllerId").str)
    assertEquals("18446744073709551615", json("requestId").str)
    // a three-byte decoder id is little-endian too
    val three = decode(Array[Byte](SOR, 2, 0, 0, 0, 0, 0, 0, 0x20, 0, DECODER_ID, 3, 0x56, 0x34, 0x12, EOR))
    assertEquals("123456", three("decoderId").str)
  }

  @Test def fieldTexts(): Unit = {
    // Flags 3 gives two texts, voltage 112 reads 12V and temperature -10 reads -10C, for Status
    // records too.
    val map = ParserS.decodeToMap(encode("""{"recordType":"Passing","flags":3,"voltage":112,"temperature":-10}"""))
    assertEquals("Low battery,Resend passing", map("flags-text"))
    assertEquals("12V", map("voltage-text"))
    assertEquals("-10C", map("temperature-text"))
    val status = ParserS.decodeToMap(encode("""{"recordType":"Status","temperature":-10}"""))
    assertEquals("-10C", status("temperature-text"))
  }
}
