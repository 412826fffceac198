/*
 * Declares an empty final class IPAddress whose companion object is marked SpecificType.
 */
package eu.melbevia.defs

final class IPAddress
object IPAddress extends SpecificType
