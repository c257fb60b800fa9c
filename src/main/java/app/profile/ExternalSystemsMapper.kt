package app.profile

import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Maps the profile/ExternalSystems reply to its entries by key; a reply that is not a JSON object
 * gives an empty map.
 */
class ExternalSystemsMapper : Function<JsonElement, Map<String, JsonElement>> {
    override fun apply(json: JsonElement): Map<String, JsonElement> {
        if (!json.isJsonObject) return emptyMap()
        val map = LinkedHashMap<String, JsonElement>()
        for ((key, value) in json.asJsonObject.entrySet()) map[key] = value
        return map
    }

    companion object {
        @JvmField
        val INSTANCE = ExternalSystemsMapper()
    }
}
