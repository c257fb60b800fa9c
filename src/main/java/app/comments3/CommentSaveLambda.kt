/*
 * Adapts StoreCommentCallable to a flatMap step: the database key from the previous step becomes
 * the new comment's offline id, and the thread update is deferred until the returned Single is
 * subscribed.
 */
package app.comments3

import comments.model.Comment
import comments.model.CommentAttachment
import comments.model.CommentData

class CommentSaveLambda(private val owner: CommentsRepository, private val isEditMode: Boolean, private val parentComment: Comment?, private val text: String, private val commentsList: ArrayList<CommentAttachment>, private val thread: CommentData) : Function1<Long?, io.reactivex.Single<CommentData>> {
    override fun invoke(dbKey: Long?): io.reactivex.Single<CommentData> {
        return io.reactivex.Single.fromCallable(StoreCommentCallable(
                isEditMode,
                parentComment,
                text,
                commentsList,
                thread,
                dbKey))
    }
}
