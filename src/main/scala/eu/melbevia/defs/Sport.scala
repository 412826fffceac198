/*
 * Declares an empty final class Sport whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class Sport
object Sport extends FieldText
