package eu.melbevia

/**
 * UserData is an alias for Any, so any payload type is accepted without checks.
 */
trait Utypes {

  /**
    * Any user payload.
    */
  type UserData = Any

}
