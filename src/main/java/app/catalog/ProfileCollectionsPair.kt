/*
 * Pairs the captured profile's id with a collections JSON response, so later mapping knows which
 * profile owns those collections.
 */
package app.catalog

import com.google.gson.JsonElement
import social.SocialProfile as Profile
import kotlin.Pair

class ProfileCollectionsPair(
    val profile: Profile
) : (JsonElement) -> Pair<String, JsonElement> {
    override fun invoke(collections: JsonElement) =
        profile.id to collections

}
