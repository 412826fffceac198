/*
 * Declares an empty final class CarId whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class CarId
object CarId extends FieldText
