/*
 * Declares an empty final class MV whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class MV
object MV extends FieldText
