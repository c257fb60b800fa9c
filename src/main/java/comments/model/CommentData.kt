package comments.model

import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import json.JsonHelpers

/**
 * The comment thread of one article: its comments in order and by id (replies under their parent
 * as well), and the thread's details.
 */
class CommentData {
    lateinit var service: Service
    var articleId: String = ""
    var issueId: String = ""
    var title: String? = null
    var commentUrl: String? = null
    var commentCount: Int = 0
    var comments: MutableList<Comment> = arrayListOf()
    var commentsById: MutableMap<String, Comment> = mutableMapOf()

    /** The issue the article is in, as the delete request names it. */
    val publicationId: String
        get() = issueId

    fun addComment(comment: Comment) {
        comments.add(comment)
    }

    /**
     * Fills the thread from its JSON (both key spellings): each post by its id, a reply (parentId)
     * under its parent when the thread has it, the others in [comments].
     */
    fun load(service: Service, json: JsonObject) {
        this.service = service
        articleId = JsonHelpers.getStringOrNull(json, articleId, "ArticleId", "articleId")
        issueId = JsonHelpers.getStringOrNull(json, issueId, "IssueId", "issueId")
        title = JsonHelpers.getStringOrNull(json, title, "Title", "title")
        commentUrl = JsonHelpers.getStringOrNull(json, commentUrl, "CommentUrl", "commentUrl")
        comments = arrayListOf()
        commentsById = mutableMapOf()
        val posts = json.get("Comments") ?: json.get("comments")
        val parents = HashMap<Comment, String>()
        if (posts != null && posts.isJsonArray) {
            for (post in posts.asJsonArray) {
                if (!post.isJsonObject) continue
                val comment = Comment.fromJson(post.asJsonObject)
                comment.serviceName = service.name
                if (comment.postId.isNotEmpty()) commentsById[comment.postId] = comment
                JsonHelpers.getStringOrNull(post, null, "ParentId", "parentId")?.let { parents[comment] = it }
            }
            for (post in posts.asJsonArray) {
                val id = JsonHelpers.getStringOrNull(post, null, "Id", "id") ?: continue
                val comment = commentsById[id] ?: continue
                val parent = parents[comment]?.let { commentsById[it] }
                if (parent != null) parent.addReply(comment) else addComment(comment)
            }
        }
        commentCount = JsonHelpers.getInt(json, commentsById.size, "CommentCount", "commentCount")
    }
}
