/*
 * Parses a JSON array of recently read issues into RecentlyReadDto objects in array order, and
 * returns an empty list for null or non-array input. Each item is built inside runCatching, so an
 * item with a missing or malformed field is logged and skipped while the rest still parse.
 */
package app.catalog

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto
import logging.Log2
import java.text.SimpleDateFormat
import java.util.Locale

class RecentlyReadParser : (JsonElement?) -> List<RecentlyReadDto> {

    companion object {
        @JvmField
        val INSTANCE = RecentlyReadParser()
    }

    override fun invoke(json: JsonElement?): List<RecentlyReadDto> {
        val recentList = arrayListOf<RecentlyReadDto>()

        if (json != null && json.isJsonArray) {
            // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being
            // shared between callers.
            val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)

            val issueArray = json.asJsonArray
            for (index in 0 until issueArray.size()) {
                // This cast is outside runCatching, so a non-object element propagates its
                // exception out of invoke.
                val item = issueArray[index].asJsonObject

                runCatching {
                    // Only an explicit JSON null gives a null date, width or height. An absent key
                    // makes item["d"] null, so isJsonNull throws and the item is skipped. Dashes
                    // are stripped first, so a date in yyyy-MM-dd form parses the same as
                    // yyyyMMdd.
                    recentList.add(
                        RecentlyReadDto(
                            cid = item.getAsJsonPrimitive("cid").asString,
                            lastReadDate = item["d"].isJsonNull.let { isNull ->
                                if (isNull) null else formatter.parse(
                                    item.getAsJsonPrimitive("d").asString
                                        .replace("-", "")
                                )
                            },
                            width = item["w"].isJsonNull.let { isNull ->
                                if (isNull) null else item.getAsJsonPrimitive("w").asInt
                            },
                            height = item["h"].isJsonNull.let { isNull ->
                                if (isNull) null else item.getAsJsonPrimitive("h").asInt
                            }
                        )
                    )
                }.onFailure {
                    // The tag is set before the failure is logged.
                    Log2.Forest.tag("CatalogService")
                    Log2.Forest.d(it)
                }
            }
        }
        return recentList
    }
}
