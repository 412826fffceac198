/*
 * Abstract field contract extending Fieldy; implementers also supply their original raw bytes.
 */
package eu.melbevia.defs

trait Field extends Fieldy {
  def f: Byte
  def v: Any
  def origBytes: Array[Byte]
}
