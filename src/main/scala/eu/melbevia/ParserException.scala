package eu.melbevia

/**
 * Thrown to Java callers in place of an error message, e.g. by utils.Java.fromEither.
 */
class ParserException(message: String) extends RuntimeException(message)
