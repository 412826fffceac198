/*
 * Bridges Scala and Java callers: it turns an Either of error text or bytes into bytes or a thrown
 * ParserException, and converts maps between Scala and java.util forms.
 */
package eu.melbevia.utils

import eu.melbevia.ParserException

import scala.collection.JavaConverters.{mapAsJavaMapConverter, mapAsScalaMapConverter}
import scala.util.{Left, Right}

object Java {
  def fromEither(e: Either[String, Array[Byte]]): Array[Byte] = e match {
    case Left(e) => throw new ParserException(e)
    case Right(data) => data
  }

  def toMap(m: Map[String, Any]): java.util.Map[String, Any] = mapAsJavaMapConverter(m).asJava

  /**
   * The asScala view is copied into an immutable Scala Map, so later changes to javaMap do not
   * show up in the result.
   */
  def toScalaMap(javaMap: java.util.Map[String, Object]): Map[String, AnyRef] = javaMap.asScala.map(x => x._1 -> x._2).toMap

  def toJavaMap(scalaMap: Map[String, Object]): java.util.Map[String, Object] = mapAsJavaMapConverter(scalaMap).asJava
}
