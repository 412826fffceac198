/*
 * Declares an empty final class C whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class C
object C extends FieldText
