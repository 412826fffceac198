package eu.melbevia.defs

/**
 * SpecificType marker object; no class, so the type Boolean stays scala.Boolean.
 */
object Boolean extends SpecificType
