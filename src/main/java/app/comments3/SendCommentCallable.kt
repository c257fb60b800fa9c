/*
 * Builds a PostCommentAction for a comment and writes it to the offline store, returning the
 * store's Long result, which CommentSaveLambda then uses as the comment's offline id.
 */
package app.comments3

import comments.model.Comment
import comments.model.CommentAttachment
import comments.model.CommentData
import offline.actions.PostCommentAction
import offline.store.OfflineActionStore
import java.util.concurrent.Callable

class SendCommentCallable(private val owner: CommentsRepository, private val isOffline: Boolean, private val comment: Comment?, private val method: String, private val thread: CommentData, private val extra: String, private val commentsList: ArrayList<CommentAttachment>) : Callable<Long> {
    override fun call(): Long {
        // A comment counts as already queued only when isOffline is set and it has a nonzero
        // offline id; its stored action is then replaced instead of inserting a new one.
        val offline = isOffline && comment != null && comment.offlineId?.let { it != 0L } == true

        val parent = if (comment != null) if (comment.parent != null) comment.parent else {
            comment
        } else null
        // postComment passes a draft whose parent is the replied comment, so that comment goes
        // into the action; a new comment passes null and gets no parent.
        val shouldUseParent = comment?.parent != null || !offline
        val entity = PostCommentAction(if (offline) "PostComment" else method, thread.issueId, if (shouldUseParent) parent else null, thread.articleId, thread.title, extra, commentsList)
        return if (offline && comment != null) {
            owner.serviceManager.getActiveService()
            OfflineActionStore.replace(entity, comment.offlineId)
        } else OfflineActionStore.insert(owner.serviceManager.getActiveService(), entity)
    }
}
