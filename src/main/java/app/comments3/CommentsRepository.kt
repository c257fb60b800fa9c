package app.comments3

import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.ui2.NetworkUtils
import article.media.Article
import comments.api.ThreadResponseMapper
import comments.model.Comment
import comments.model.CommentAttachment
import app.catalog.SocialVoteApi
import home.feed.CommentPresenter
import offline.queue.OfflineQueue
import comments.model.CommentData
import app.data.QueryHelper
import json.JsonHelpers
import logging.Log2 as Logger
import offline.actions.PostCommentAction
import offline.store.OfflineActionStore

class CommentsRepository(val serviceManager: ServiceManager) {
    fun loadComments(service: Service, article: Article): io.reactivex.Single<CommentData> {
        // Online, the thread is fetched from the server; offline, it is rebuilt from queued post
        // actions.
        if (NetworkUtils.isConnected()) {
            val request = ApiRequest(service, "articlecomments/GetArticleThread")
            request.addParameter("articleid", article.baseLongArticleId)
            request.addParameter("useContentProxy", "true")
            return request.execute().map(ThreadResponseMapper(service, 0))
        } else {
            val thread = CommentData().also {
                it.service = service
                it.comments = arrayListOf()
                it.commentsById = mutableMapOf()
                it.articleId = article.baseLongArticleId
                // The title is empty when the article has none.
                it.title = if (article.getTitle(true) != null) article.getTitle(true).text else ""
                it.issueId = article.issue.id
            }

            // Type 4 is also passed to fromCursor below, whose rows are cast to PostCommentAction.
            val cursor = QueryHelper.rawQuery(String.format("select * from %s where %s=? and %s=? and %s=?", "offline_actions", "service_id", "action_type", "action_on_item"), arrayOf(service.id.toString(), 4.toString(), thread.articleId))
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        val offlineComment = OfflineActionStore.fromCursor(4, cursor) as PostCommentAction

                        val currentComment = Comment.fromOfflineAction(service, offlineComment)
                        thread.commentsById[currentComment.offlineId.toString()] = currentComment

                        // A missing parent id reads as -1; id 0 means top level and is skipped.
                        val parentId = JsonHelpers.getInt(offlineComment.data, "offline_parent_comment_id", -1).toLong().toString()
                        // A reply is linked only if its parent was read earlier from the cursor; a
                        // parent read later leaves it unlinked.
                        if (!TextUtils.isEmpty(parentId) && parentId != "0" && thread.commentsById.containsKey(parentId)) {
                            thread.commentsById[parentId]?.addReply(currentComment)
                        }
                    }
                } catch (e: Throwable) {
                    try {
                        cursor.close()
                    } catch (e1: Exception) {
                        Logger.error(e1)
                    }
                    throw e
                }
                try {
                    cursor.close()
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }

            // The count is the number of queued comments, replies included.
            thread.commentCount = thread.commentsById.size
            thread.comments = ArrayList(thread.commentsById.size)

            // The contains check keeps a comment already added from entering the list twice.
            for (c in thread.commentsById.values) {
                if (!thread.comments.contains(c)) {
                    thread.addComment(c)
                }
            }

            return io.reactivex.Single.just(thread).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }

    /**
     * Posts [text] (with [attachments]) to [thread]: a new comment, or with [replyTo] a reply to
     * it. The action is stored (SendCommentCallable) and the thread in memory takes the comment
     * (CommentSaveLambda); online the queue sends it at once and the comment takes the post id the
     * server gave it, offline it waits in the queue for the connection.
     */
    fun postComment(thread: CommentData, replyTo: Comment?, text: String, attachments: ArrayList<CommentAttachment>): io.reactivex.Single<CommentData> {
        // A reply's draft names the comment it answers; a new comment has none, so it goes with no parent.
        val draft = replyTo?.let { reply -> Comment().also { it.parent = reply } }
        return io.reactivex.Single.fromCallable(SendCommentCallable(this, false, draft, "PostComment", thread, text, attachments))
            // The thread in memory takes the comment on the main thread, where its views read it.
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap { CommentSaveLambda(this, false, replyTo, text, attachments, thread).invoke(it) }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            // The queue is sent here; the thread's comments take their post ids on the main thread.
            .map { if (NetworkUtils.isConnected()) OfflineQueue.send(thread.service) else emptyMap() }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map { posted -> applyPosted(thread, posted) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /** The thread's queued comments that were sent take their post ids from [posted]. */
    fun applyPosted(thread: CommentData, posted: Map<Long, String>): CommentData {
        for (comment in thread.commentsById.values) {
            val postId = comment.offlineId?.let { posted[it] } ?: continue
            comment.postId = postId
            comment.offlineId = null
        }
        return thread
    }

    /**
     * The reader's [vote][CommentPresenter.VoteInfo] on a comment of [articleId]: online the
     * server's counts, offline the vote is stored and counted here; {likes, hates, vote}.
     */
    fun voteComment(service: Service, articleId: String, info: CommentPresenter.VoteInfo): io.reactivex.Single<IntArray> {
        if (NetworkUtils.isConnected()) {
            val request = ApiRequest(service, "social/vote")
            request.addParam("id", info.comment.postId)
            request.addParam("vote", info.vote.toString())
            return request.execute().map { ParseVoteCountsLambda(info).invoke(it) }
        }
        return io.reactivex.Single.fromCallable(VoteCallable(articleId, info, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * The reader's [vote] on [article] (1 like, -1 dislike): online as the popup's vote, offline
     * stored and counted on the article (ArticleLikeRunnable); either way the article's counts
     * change and a vote event goes out.
     */
    fun voteArticle(service: Service, article: Article, vote: Int): io.reactivex.Completable {
        if (NetworkUtils.isConnected()) {
            return SocialVoteApi.voteForItem(service, article.getId(), vote)
                .doOnSuccess { votes -> article.setViewSize(votes[0], votes[1], votes[2]) }.ignoreElement()
        }
        return io.reactivex.Completable.fromAction(ArticleLikeRunnable(article, vote, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
}
