/*
 * Declares an abstract contract for values that render themselves as JSON text and report whether
 * they are empty.
 */
package eu.melbevia.defs

trait Fieldy {
  def toJson: String

  def isEmpty: Boolean
}
