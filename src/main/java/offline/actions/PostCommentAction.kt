package offline.actions

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import comments.model.Comment
import comments.model.CommentAttachment

/**
 * A comment to post (or a queued one rewritten) on an article: the server call ([method]), the
 * article and issue, the comment it answers (its post id, or its row while that one is queued
 * too), the text and the attachments.
 */
class PostCommentAction(data: JsonObject) : OfflineAction(POST_COMMENT, data.get("articleId")?.asString, data) {

    constructor(method: String, issueId: String?, parent: Comment?, articleId: String?, title: String?, text: String, attachments: ArrayList<CommentAttachment>) :
        this(JsonObject().apply {
            addProperty("method", method)
            addProperty("issueId", issueId)
            addProperty("articleId", articleId)
            addProperty("title", title)
            addProperty("text", text)
            addProperty("parentId", parent?.postId?.ifEmpty { null })
            addProperty("offline_parent_comment_id", parent?.offlineId ?: 0)
            add("attachments", JsonArray().apply { attachments.forEach { add(it.uri) } })
        })
}
