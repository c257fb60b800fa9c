package events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Writes and reads a [TrackingEvent] as
 * `{"name":…,"aid":…,"timestamp":…,"properties":{…}}`. Moshi gets it through [Factory].
 */
class EventJsonAdapter : JsonAdapter<TrackingEvent>() {

    override fun toJson(writer: JsonWriter, value: TrackingEvent?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("name").value(value.name)
        writer.name("aid").value(value.aid)
        writer.name("timestamp").value(value.timestamp)
        writer.name("properties").beginObject()
        for ((key, propertyValue) in value.properties) {
            writer.name(key).value(propertyValue)
        }
        writer.endObject()
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): TrackingEvent? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var name = ""
        var aid = ""
        var timestamp = 0L
        val properties = LinkedHashMap<String, String>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> name = reader.nextString()
                "aid" -> aid = reader.nextString()
                "timestamp" -> timestamp = reader.nextLong()
                "properties" -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        properties[reader.nextName()] = reader.nextString()
                    }
                    reader.endObject()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return TrackingEvent(name, aid, timestamp, properties)
    }

    /** Hands out the adapter for [TrackingEvent] (without qualifier annotations) and nothing else. */
    object Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (annotations.isNotEmpty() || Types.getRawType(type) != TrackingEvent::class.java) {
                return null
            }
            return EventJsonAdapter().nullSafe()
        }
    }
}
