package app.catalog

import app.collections.CollectionsList
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import json.JsonHelpers
import social.SocialProfile

/** The owner JSON of a publication → its profile (the `id` field). */
fun ProfileMapper(json: JsonElement): SocialProfile =
    SocialProfile(JsonHelpers.getStringOrNull(json, null, "id", "Id"))

/** (owner profile id, collections items array) → the owner's collections list. */
fun CollectionListMapper(pair: Pair<String, JsonElement>): CollectionsList {
    val items = pair.second
    val list = CollectionsList(if (items.isJsonArray) items.asJsonArray.size() else 0)
    if (items.isJsonArray) {
        for (item in items.asJsonArray) {
            if (item.isJsonObject) list.add(Collection(item.asJsonObject))
        }
    }
    list.profileId = pair.first
    return list
}

/** The mastheads JSON of a publication → its white and colour image ids (either key spelling). */
fun MastheadMapper(json: JsonElement): MastheadInfo {
    val mastheads = JsonHelpers.getObjectOrNull(json, "Mastheads", "mastheads") ?: json
    return MastheadInfo(
        JsonHelpers.getStringOrNull(mastheads, null, "WhiteImageId", "whiteImageId"),
        JsonHelpers.getStringOrNull(mastheads, null, "ColorImageId", "colorImageId")
    )
}
