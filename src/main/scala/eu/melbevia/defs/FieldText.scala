/*
 * A marker trait with no members; a present FieldText adds a "-text" schema property.
 */
package eu.melbevia.defs

trait FieldText
