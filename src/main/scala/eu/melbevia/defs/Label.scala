/*
 * Declares an empty final class Label whose companion object is marked SpecificType.
 */
package eu.melbevia.defs

final class Label
object Label extends SpecificType
