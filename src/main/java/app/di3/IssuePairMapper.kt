/*
 * Pairs the JSON object's issue member, read as a string, with the given link; a non-object or
 * missing member fails.
 */
package app.di3

import com.google.gson.JsonElement

class IssuePairMapper(private val json: JsonElement) : (String) -> Pair<String, String> {
    override fun invoke(link: String): Pair<String, String> {
        return json.asJsonObject.get("issue").asString to link
    }
}
