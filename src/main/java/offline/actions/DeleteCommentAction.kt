/*
 * Queues a comment deletion as an offline action whose item is the post id; OfflineQueue sends all
 * three ids as a form-encoded POST.
 */
package offline.actions

import com.google.gson.JsonObject

/** The deletion of the reader's posted comment [postId]. */
class DeleteCommentAction(data: JsonObject) : OfflineAction(DELETE_COMMENT, data.get("postId")?.asString, data) {

    constructor(issueId: String?, articleId: String?, postId: String?) : this(JsonObject().apply {
        addProperty("issueId", issueId)
        addProperty("articleId", articleId)
        addProperty("postId", postId)
    })
}
