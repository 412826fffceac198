/*
 * Declares an empty final class Interface whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class Interface
object Interface extends FieldText
