/*
 * Records a reader's comment vote offline and returns the counts to show as {likes, dislikes,
 * vote}. An earlier matching stored action is updated, else the new one is inserted. The previous
 * vote, taken from the store or else from the comment itself, is taken back before the new one is
 * counted.
 */
package app.comments3

import com.evsanor.pressreader.android.core.Service
import home.feed.CommentPresenter
import json.JsonHelpers
import offline.actions.CommentVoteAction
import offline.store.OfflineActionStore
import java.util.concurrent.Callable

class VoteCallable(private val articleId: String, private val info: CommentPresenter.VoteInfo, private val service: Service) : Callable<IntArray> {
    override fun call(): IntArray {

        val slug = info.comment.postId
        val s = CommentVoteAction(articleId, slug, info.vote)

        val stored = OfflineActionStore.find(s, service) as CommentVoteAction?
        if (stored == null)
            OfflineActionStore.insert(service, s)
        else
            OfflineActionStore.update(service, s, stored.id)

        var likes = info.comment.likeCount
        var hates = info.comment.hateCount

        when {
            stored != null -> {
                // The stored vote is read from the action's data, with 0 as fallback; e.g. stored
                // 1 and a new vote of -1 turn 3 likes and 1 dislike into 2 and 2.
                when (JsonHelpers.getInt(stored.data, "vote", 0)) {
                    1 -> --likes
                    else -> --hates
                }
            }
            info.comment.vote != 0 -> {
                when (info.comment.vote) {
                    1 -> --likes
                    else -> --hates
                }
            }
        }

        when (info.vote) {
            1 -> ++likes
            else -> ++hates
        }

        return intArrayOf(likes, hates, info.vote)
    }
}
