/*
 * Stores access_token and expires_on from a JSON object into LogUploader's shared token fields. A
 * missing key or input that is not an object throws.
 */
package app.catalog

import com.google.gson.JsonElement

object TokenParser : (JsonElement) -> Unit {

    override fun invoke(element: JsonElement) {
        element.asJsonObject.apply {
            LogUploader.accessToken = get("access_token").asString
            LogUploader.tokenExpiresOn = get("expires_on").asLong
        }
    }
}
