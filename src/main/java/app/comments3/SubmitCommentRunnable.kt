/*
 * Withdraws a comment: one still waiting in the offline queue, marked by a nonzero offline id, is
 * removed from it; one with a postId instead gets a DeleteCommentAction stored; otherwise nothing
 * happens.
 */
package app.comments3

import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import comments.model.Comment
import offline.actions.DeleteCommentAction
import offline.queue.OfflineQueue
import offline.store.OfflineActionStore

class SubmitCommentRunnable(private val comment: Comment, private val service: Service, private val publicationId: String, private val articleId: String) : io.reactivex.functions.Action {
    override fun run() {
        val cid = comment.offlineId
        if (cid != null && cid != 0L)
            OfflineQueue.remove(service, cid)
        else {
            if (!TextUtils.isEmpty(comment.postId))
                OfflineActionStore.insert(service, DeleteCommentAction(publicationId, articleId, comment.postId))
        }
    }
}
