/*
 * Singleton AMessage with record type "Unknown" and no field definitions, as fieldsMap is Nil.
 */
package eu.melbevia.defs

object Unknown extends AMessage(
  recordType = "Unknown"
) {
  fieldsMap = Nil
}
