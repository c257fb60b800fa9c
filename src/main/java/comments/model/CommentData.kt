package comments.model

import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import comments.Comment
import json.JsonHelpers

/** The comment thread of one article: its posts in order and by id, and the thread's details. */
class CommentData {
    var service: Service? = null
    var articleId: String? = null
    var issueId: String? = null
    var title: String? = null
    var commentUrl: String? = null
    var commentCount: Int = 0
    var comments: MutableList<Comment> = arrayListOf()
    var commentsById: MutableMap<String, Comment> = mutableMapOf()

    fun addComment(comment: Comment) {
        comments.add(comment)
    }

    /** Fills the thread from its JSON (both key spellings); posts without an id are listed only. */
    fun load(service: Service, json: JsonObject) {
        this.service = service
        articleId = JsonHelpers.getStringOrNull(json, articleId, "ArticleId", "articleId")
        issueId = JsonHelpers.getStringOrNull(json, issueId, "IssueId", "issueId")
        title = JsonHelpers.getStringOrNull(json, title, "Title", "title")
        commentUrl = JsonHelpers.getStringOrNull(json, commentUrl, "CommentUrl", "commentUrl")
        comments = arrayListOf()
        commentsById = mutableMapOf()
        val posts = json.get("Comments") ?: json.get("comments")
        if (posts != null && posts.isJsonArray) {
            for (post in posts.asJsonArray) {
                if (!post.isJsonObject) continue
                val comment = Comment(post.asJsonObject)
                addComment(comment)
                JsonHelpers.getStringOrNull(post, null, "Id", "id")?.let { commentsById[it] = comment }
            }
        }
        commentCount = JsonHelpers.getInt(json, "CommentCount", comments.size)
    }
}
