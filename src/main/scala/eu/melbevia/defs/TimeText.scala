/*
 * Declares an empty final class TimeText whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class TimeText
object TimeText extends FieldText
