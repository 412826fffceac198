package eu.melbevia

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * One test for each public job, through the calls a caller makes.
 */
class JobsTest {

  @Test def encodeThenDecodeGivesBackTheFields(): Unit = {
    val (error, bytes) = ParserS.encode("""{"recordType":"Ping","dataEchoed":"hi"}""")
    assertEquals(None, error)
    val json = ujson.read(ParserS.decode(bytes))
    assertEquals("Ping", json("recordType").str)
    assertEquals("hi", json("dataEchoed").str)
    assertTrue(json("crcOk").bool)
  }
}
