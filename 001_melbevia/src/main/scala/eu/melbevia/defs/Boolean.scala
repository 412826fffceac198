package eu.melbevia.defs

final class Boolean
/**
 * Companion object is a SpecificType marker; the class has no members.
 */
object Boolean extends SpecificType
