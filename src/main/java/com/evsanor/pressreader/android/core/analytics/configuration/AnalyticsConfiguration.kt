package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Which analytics services are on, and within a service which events: read from JSON such as
 * {"braze": {"enabled": true, "events": {"PR_Search": {"enabled": false}}}}. A service or event
 * without "enabled" is on.
 */
class AnalyticsConfiguration(val services: Map<String, Service>) {

    class Service(private val enabled: Boolean, val events: Map<String, Event>) {
        fun isEnabled(): Boolean = enabled
    }

    class Event(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): AnalyticsConfiguration {
            val root = JsonParser.parseString(json).asJsonObject
            return AnalyticsConfiguration(root.keySet().associateWith { name ->
                val service = root.getAsJsonObject(name)
                val events = service.getAsJsonObject("events") ?: JsonObject()
                Service(enabled(service), events.keySet().associateWith { Event(enabled(events.getAsJsonObject(it))) })
            })
        }

        private fun enabled(json: JsonObject): Boolean = json.get("enabled")?.asBoolean ?: true
    }
}
