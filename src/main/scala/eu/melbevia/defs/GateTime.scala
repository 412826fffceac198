/*
 * Declares an empty final class GateTime whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class GateTime
object GateTime extends FieldText
