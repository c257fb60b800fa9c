package offline.actions

import com.google.gson.JsonObject

/** A report of a comment's abuse, with the index of the reason picked (app.catalog.AbuseReasons). */
class AbuseReportAction(data: JsonObject) : OfflineAction(ABUSE_REPORT, data.get("commentId")?.asString, data) {

    constructor(articleId: String?, commentId: String?, reason: Int) : this(JsonObject().apply {
        addProperty("articleId", articleId)
        addProperty("commentId", commentId)
        addProperty("reason", reason)
    })
}
