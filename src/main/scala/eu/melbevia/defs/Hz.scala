/*
 * Declares an empty final class Hz whose companion object is marked FieldText.
 */
package eu.melbevia.defs

final class Hz
object Hz extends FieldText
