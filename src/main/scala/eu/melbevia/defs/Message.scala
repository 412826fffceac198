/*
 * Empty marker trait, so any type may mix it in as a Message.
 */
package eu.melbevia.defs

trait Message
