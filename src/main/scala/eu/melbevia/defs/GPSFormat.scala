/*
 * Declares an empty final class GPSFormat whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class GPSFormat
object GPSFormat extends FieldText
