package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import json.JsonHelpers

/**
 * One custom analytics profile attached to an article or catalog response: its id, name and the
 * profile's JSON as received (the values the tracker reports).
 */
class CustomProfile(val id: String?, val name: String?, val json: JsonObject) {

    /** Parses profiles from JSON; [parse] is the form the article parser calls. */
    object Parser {
        @JvmStatic
        fun fromJson(element: JsonElement): CustomProfile {
            val json = if (element.isJsonObject) element.asJsonObject else JsonObject()
            return CustomProfile(
                JsonHelpers.getString(json, null, "Id", "id"),
                JsonHelpers.getString(json, null, "Name", "name"),
                json
            )
        }

        @JvmStatic
        fun parse(json: JsonObject): CustomProfile = fromJson(json)
    }
}
