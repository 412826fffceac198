package eu.melbevia

import eu.melbevia.utils.TimeUtils
import ujson.Str

import scala.util.{Failure, Success, Try}

/**
 * It defines Scala specific aspects
 */
object ParserS {

  def messages:String=ParserMsgsImpl.messages

  /**
   * It returns the schema of all message fields
   */
  def jsonSchema: Map[String,String] = ParserMsgsImpl.jsonSchema

  /**
   * To encode a json String, returning the encoded binary data.
   * @param json - message content
   * @return
   */
  def encode(json: String): (Option[String], Array[Byte]) = ParserEncodeImpl.encode(json)

  def encodeMap(map: Map[String, _ >: Int with String with Double with List[Int] with Boolean]): (Option[String], Array[Byte]) = ParserEncodeImpl.encodeMap(map)

  /**
   * To decode binary data, returning the json String message format.
   * Fields ending in "_Time-text" are turned from microseconds into readable time.
   * If the decoded data cannot be read as json, an error message of type 99 is returned;
   * if the binary data cannot be decoded, an IllegalStateException is thrown.
   * @param binaryData - binary data
   * @return - json String
   */
  def decode(binaryData: Array[Byte]):String = {
    // Any decoder failure, of whatever type, surfaces as IllegalStateException carrying only the
    // original exception's text.
    Try(ParserDecodeImpl.decode(binaryData)) match {
      case Failure(exception) => throw new IllegalStateException(s"Unable to parse binary data $exception")
      case Success(json) =>
        Try(ujson.read(json)) match{
          // Unreadable JSON does not throw; an error message built by makeError is returned
          // instead.
          case Failure(e) => ParserEncodeImpl.makeError(99, s"EEEE> Error parsing $e")
          case Success(jv) =>
            // jv.obj throws if the decoded JSON is not an object, and that error is not caught
            // here.
            val extendedJson = jv.obj.map( k => {
              if(k._1.endsWith("_Time-text")){
                k._2 match{
                  case Str(v) =>
                    // A non-numeric string makes toLong throw NumberFormatException, which
                    // propagates to the caller.
                    val l = v.toLong
                    (k._1,Str(TimeUtils.timeMicroToString(l)))
                  // Non-string time values pass through unchanged.
                  case _ =>
                    k
                }
              }
              else
                k
            })
            ujson.write(extendedJson, indent = 0)
        }
    }
  }

  /**
   * Decode binary data as a Map
   * @param binaryData - binary data with an inner format
   * @return - a map with <field -> value>
   */
  def decodeToMap(binaryData: Array[Byte]): Map[String, Any] = {
    // Errors from decodeToMap propagate as thrown, without the wrapping decode applies.
    ParserDecodeImpl.decodeToMap(binaryData).map( k => {
      if(k._1.endsWith("_Time-text")){
        // Unlike decode, a non-string value here throws ClassCastException rather than being kept.
        val v = k._2.asInstanceOf[String]
        val l = v.toLong
        (k._1,TimeUtils.timeMicroToString(l))
      }
      else
        k
    })
  }

}
