/*
 * Computes a table-driven 16-bit CRC with polynomial 0x1021, starting at 0xFFFF; checkCrc compares
 * the value stored at offset 4 against a fresh calc, and calc rebuilds the shared table on every
 * call.
 */
package eu.melbevia

import eu.melbevia.Converter.ByteUtils

object CRC {
  private val crcTable: Array[Int] = Array.fill[Int](256)(0)
  private val poly = 0x1021

  // Builds the 256-entry lookup table for the polynomial above
  def init(): Unit = {
    var i = 0
    while(i < 256) {
      var fcs = 0
      var d = (i << 8)
      var k = 0
      while(k < 8) {
        if (((fcs ^ d) & 0x8000) != 0) fcs = (fcs << 1) ^ poly
        else fcs = fcs << 1
        d <<= 1
        fcs &= 0xFFFF

        k += 1
      }
      crcTable(i) = fcs

      i += 1
    }
  }

  def checkCrc(msg: Array[Byte]): Boolean = {
    val crcFromData = msg.short(4)
    // This overwrites the caller's array, so calc sees zeros where the stored CRC was.
    msg(4) = 0
    msg(5) = 0
    crcFromData == calc(msg)
  }

  def calc(msg: Array[Byte]): Short = {
    init()
    var crc: Short = 0xFFFF.toShort
    var i = 0
    while(i < msg.length) {
      // The lookup uses crc's high byte, and the data byte is XORed in after the shift.
      crc = (((crcTable(((crc >> 8) & 255)) ^ (crc << 8)) ^ (msg(i) & 255)) & 65535).toShort
      i += 1
    }
    crc
  }

}
