/*
 * Shared shape of the field classes: key byte f, value v and origBytes.
 */
package eu.melbevia.defs

trait FieldRaw extends Fieldy {
  def f:Byte
  def v:Any
  def origBytes:Array[Byte]
}
