package comments.model

import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import json.JsonHelpers
import offline.actions.PostCommentAction
import profile.CommentAuthor

/**
 * One comment of an article's thread: posted ([postId], its votes and whether it is the reader's
 * own), or written offline and still queued ([offlineId], the row of its PostCommentAction).
 * Replies hang under their [parent].
 */
class Comment {
    /** The id the server gave the comment; empty until it is posted. */
    var postId: String = ""
    var offlineId: Long? = null
    var remoteId: Long = 0
    var parent: Comment? = null
    var text: String? = null
    var attachments: ArrayList<CommentAttachment> = arrayListOf()
    var author: CommentAuthor? = null
    var serviceName: String? = null
    var likeCount: Int = 0
    var hateCount: Int = 0

    /** The reader's vote: 1 like, -1 dislike, 0 none. */
    var vote: Int = 0

    /** The path of the comment's link below its article's direct link. */
    var linkId: String? = null

    /** The server says the signed-in reader wrote it. */
    var own: Boolean = false

    /** Written by the signed-in reader (so it may be deleted): as the server says, or written here. */
    val isOwn: Boolean
        get() = own || remoteId == -1L

    val replies = ArrayList<Comment>()

    /** The posted comment's id, as the thread's actions name it. */
    val id: String
        get() = postId

    fun addReply(reply: Comment) {
        reply.parent = this
        replies.add(reply)
    }

    companion object {
        /** A comment as the thread's JSON carries it (both key spellings). */
        @JvmStatic
        fun fromJson(json: JsonObject): Comment = Comment().also {
            it.postId = JsonHelpers.getStringOrNull(json, "", "Id", "id")
            it.remoteId = it.postId.toLongOrNull() ?: 0
            it.text = JsonHelpers.getStringOrNull(json, null, "Text", "text")
            it.author = CommentAuthor(JsonHelpers.getStringOrNull(json, null, "Author", "author"), null)
            it.likeCount = JsonHelpers.getInt(json, 0, "LikeItVotes", "likes")
            it.hateCount = JsonHelpers.getInt(json, 0, "HateItVotes", "hates")
            it.vote = JsonHelpers.getInt(json, 0, "Vote", "vote")
            it.linkId = JsonHelpers.getStringOrNull(json, it.postId, "LinkId", "linkId")
            it.own = JsonHelpers.getBoolean(json, "own")
            JsonHelpers.getArray(json, "attachments")?.forEach { a -> it.attachments.add(CommentAttachment(a.asString)) }
        }

        /** A comment still queued: the reader's own, named after the service's user. */
        @JvmStatic
        fun fromOfflineAction(service: Service, action: PostCommentAction): Comment = Comment().also {
            it.offlineId = action.id
            it.text = JsonHelpers.getStringOrNull(action.data, "", "text")
            it.author = CommentAuthor(service.userInfo?.name ?: service.getUserName(), null)
            it.serviceName = service.name
            it.remoteId = -1
            JsonHelpers.getArray(action.data, "attachments")?.forEach { a -> it.attachments.add(CommentAttachment(a.asString)) }
        }
    }
}
