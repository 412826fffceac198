/*
 * A marker trait with no members, mixed into Boolean, DataString, IPAddress and Label.
 */
package eu.melbevia.defs

trait SpecificType
