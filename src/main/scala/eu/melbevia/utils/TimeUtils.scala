package eu.melbevia.utils

import java.time.Instant
import java.time.temporal.ChronoUnit

object TimeUtils {
  /**
   * Record times are microseconds since 1970-01-01 UTC; the text is ISO-8601 in UTC,
   * e.g. 1500000000000000 gives 2017-07-14T02:40:00Z.
   */
  def timeMicroToString(micros: Long): String = Instant.EPOCH.plus(micros, ChronoUnit.MICROS).toString
}
