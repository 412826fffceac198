/*
 * Maps NetworkSettings tags, written here in decimal from 1 to 12, to named descriptions.
 */
package eu.melbevia.defs

import eu.melbevia.defs.AMessage._

object NetworkSettings extends AMessage(NETWORK_SETTINGS._1) {

  // Entries that report IPAddress as their type are the ones that namedToPlain and fieldType
  // convert between Int values and address text.
  fieldsMap = List(
    1 -> D("interfaceNumber", 1),
    2 -> D3("staticIpAddress", 4, IPAddress),
    3 -> D3("staticSubnetMask", 4, IPAddress),
    4 -> D3("staticGateway", 4, IPAddress),
    5 -> D3("staticDNSServer", 4, IPAddress),
    6 -> D3("automatic", 1, Boolean),
    7 -> D2("obtained", 1, ObtainedText),
    8 -> D3("activeIPAddress", 4, IPAddress),
    9 -> D3("activeSubNetMask", 4, IPAddress),
    10 -> D3("activeGateway", 4, IPAddress),
    11 -> D3("activeDNS", 4, IPAddress),
    12 -> D3("activate", 1, Boolean)
  )

}
