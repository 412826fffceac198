/*
 * Declares an empty final class DataString whose companion object is marked SpecificType.
 */
package eu.melbevia.defs

final class DataString
object DataString extends SpecificType
