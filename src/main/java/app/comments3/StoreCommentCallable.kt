/*
 * Applies a posted or edited comment to the thread held in memory. In edit mode only the given
 * comment's text and attachments change. Otherwise a new comment is built with the service's user
 * as author and the store key as offline id, keyed in commentsById, linked to its parent if any,
 * and the thread's comment count rises by one.
 */
package app.comments3

import android.text.TextUtils
import comments.model.Comment
import comments.model.CommentAttachment
import comments.model.CommentData
import profile.CommentAuthor
import java.util.concurrent.Callable

class StoreCommentCallable(private val isEditMode: Boolean, private val parentComment: Comment?, private val text: String, private val commentsList: ArrayList<CommentAttachment>, private val thread: CommentData, private val dbKey: Long?) : Callable<CommentData> {
    override fun call(): CommentData {
        if (isEditMode) {
            if (parentComment != null) {
                parentComment.text = text
                parentComment.attachments = commentsList
            }
        } else {
            val service = thread.service
            val escCommentUrl = thread.commentUrl

            val newComment = Comment().also {
                it.parent = parentComment
                it.text = text
                it.attachments = commentsList
                it.author = CommentAuthor(service.userInfo.let { info -> if (info != null) info.name else service.getUserName() }, escCommentUrl)
                it.serviceName = service.name
                it.remoteId = -1
                it.offlineId = dbKey
            }

            // The map key is postId when set, else the offline id as text; a null dbKey gives the
            // key "null".
            val commentKey = if (TextUtils.isEmpty(newComment.postId)) {
                newComment.offlineId.toString()
            } else {
                newComment.postId
            }

            if (parentComment != null) {
                thread.commentsById[commentKey] = newComment
                parentComment.addReply(newComment)
                // A reply changes the tree, so comments is rebuilt from every entry of
                // commentsById, each added once, in the map's order.
                thread.comments = ArrayList(thread.commentsById.size)
                for (c in thread.commentsById.values) {
                    if (!thread.comments.contains(c)) {
                        thread.addComment(c)
                    }
                }
            } else {
                thread.comments.add(newComment)
                thread.commentsById[commentKey] = newComment
            }

            thread.commentCount = thread.commentCount + 1
        }

        return thread
    }
}
