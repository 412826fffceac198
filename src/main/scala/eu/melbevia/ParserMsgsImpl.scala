/*
 * Builds one table at object start-up, keyed by each message type's name, that maps each field
 * name to its definition string and optional text. The `messages` method turns that table into
 * indented JSON of names and definitions. The two schema methods pass the whole table to
 * `SchemaImpl.schema`, and the Java variant wraps the result as a `java.util.Map`.
 */
package eu.melbevia

import scala.collection.JavaConverters.mapAsJavaMapConverter
import eu.melbevia.defs.{AMessage, AuxiliarySettings, ClearPassings, ConnectionWatchdog, Error, FieldDesc, FieldText, FirstContact, FunctionUnlock, GeneralSettings, Gps, LoopTrigger, NetworkSettings, Passing, Ping, Reset, ResendPassings, ServerSettings, Session, Signals, Status, Time, Timeline, Version}

object ParserMsgsImpl {

  /**
   * Each entry turns a type's `fieldsMap` into field name pairs. Because the keys are field names,
   * two descriptors with the same name keep only one pair, and two message types with the same key
   * also keep only one entry.
   */
  private val messageFields: Map[String, Map[String, (String, Option[FieldText])]] = Map(
    AMessage.RESET._1 -> Reset.fieldsMap.flatMap(extractField).toMap,
    AMessage.PASSING._1 -> Passing.fieldsMap.flatMap(extractField).toMap,
    AMessage.STATUS._1 -> Status.fieldsMap.flatMap(extractField).toMap,
    AMessage.VERSION._1 -> Version.fieldsMap.flatMap(extractField).toMap,
    AMessage.RESEND_PASSINGS._1 -> ResendPassings.fieldsMap.flatMap(extractField).toMap,
    AMessage.CLEAR_PASSINGS._1 -> ClearPassings.fieldsMap.flatMap(extractField).toMap,
    AMessage.AUXILIARY_SETTINGS._1 -> AuxiliarySettings.fieldsMap.flatMap(extractField).toMap,
    AMessage.SERVER_SETTINGS._1 -> ServerSettings.fieldsMap.flatMap(extractField).toMap,
    AMessage.SESSION._1 -> Session.fieldsMap.flatMap(extractField).toMap,
    AMessage.NETWORK_SETTINGS._1 -> NetworkSettings.fieldsMap.flatMap(extractField).toMap,
    AMessage.CONNECTION_WATCHDOG._1 -> ConnectionWatchdog.fieldsMap.flatMap(extractField).toMap,
    AMessage.FUNCTION_UNLOCK._1 -> FunctionUnlock.fieldsMap.flatMap(extractField).toMap,
    AMessage.PING._1 -> Ping.fieldsMap.flatMap(extractField).toMap,
    AMessage.TIME._1 -> Time.fieldsMap.flatMap(extractField).toMap,
    AMessage.GENERAL_SETTINGS._1 -> GeneralSettings.fieldsMap.flatMap(extractField).toMap,
    AMessage.SIGNALS._1 -> Signals.fieldsMap.flatMap(extractField).toMap,
    AMessage.LOOP_TRIGGER._1 -> LoopTrigger.fieldsMap.flatMap(extractField).toMap,
    AMessage.GPS._1 -> Gps.fieldsMap.flatMap(extractField).toMap,
    AMessage.FIRST_CONTACT._1 -> FirstContact.fieldsMap.flatMap(extractField).toMap,
    AMessage.TIMELINE._1 -> Timeline.fieldsMap.flatMap(extractField).toMap,
    AMessage.ERROR._1 -> Error.fieldsMap.flatMap(extractField).toMap
  )


  def messages:String={

    val x = messageFields.map( msg => {
      // Drops the optional `FieldText` and keeps only the definition string, so the output nests
      // plain name-to-string maps.
      msg._1->msg._2.map( field => {
        field._1-> field._2._1
      })
    })

    // `indent = 1` prints nested JSON with one space per level.
    ujson.write(x, indent = 1)
  }

  /**
   * It returns the schema of all message fields
   */
  def jsonSchema: Map[String,String] ={
    // The schema is recomputed from the shared table on every call; nothing is cached.
    SchemaImpl.schema(messageFields)
  }

  /**
   * The same as jsonSchema but returning a Java Map so it can be used from Java language
   */
  def jsonSchemaJava: java.util.Map[String,String]={
    SchemaImpl.schema(messageFields).asJava
  }

  /**
   * Extract the field name and its definition from a field description
   * @param f - an entry of AMessage.fieldsMap
   */
  private def extractField(f: (Int, FieldDesc)): Map[String, (String,Option[FieldText])] = {
    // Returns a one-entry map so `flatMap` can merge each descriptor into the type's field table.
    Map(f._2.field -> f._2.showDef)
  }
}
