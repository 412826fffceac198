/*
 * Declares an empty final class TimeSeconds whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class TimeSeconds
object TimeSeconds extends FieldText
