package eu.melbevia

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * One test for each public job, through the calls a caller makes.
 */
class JobsTest {
  private val pingJson = """{"recordType":"Ping","dataEchoed":"hi"}"""

  @Test def encodeThenDecodeGivesBackTheFields(): Unit = {
    val (error, bytes) = ParserS.encode(pingJson)
    assertEquals(None, error)
    val json = ujson.read(ParserS.decode(bytes))
    assertEquals("Ping", json("recordType").str)
    assertEquals("hi", json("dataEchoed").str)
    assertTrue(json("crcOk").bool)
  }

  @Test def encodeToStringJoinsTheHexWithTheSeparator(): Unit = {
    assertEquals((None, "8E:02:00:00:7F:A4:00:00:20:00:01:02:68:69:8F"), ParserEncodeImpl.encodeToString(pingJson))
    val (error, hex) = ParserEncodeImpl.encodeToString(pingJson, "")
    assertEquals((None, "8E0200007FA400002000010268698F"), (error, hex))
    assertEquals("hi", ujson.read(ParserDecodeImpl.decodeBinaryString(hex))("dataEchoed").str)
  }

  @Test def errorBytesDecodeAsAnErrorRecord(): Unit = {
    val json = ujson.read(ParserS.decode(ParserEncodeImpl.makeErrorBytes(7, "abcdefgh")))
    assertEquals("Error", json("recordType").str)
    assertEquals(7, json("errorCode").num.toInt)
    assertEquals("abcdefgh", json("description").str)
  }
}
