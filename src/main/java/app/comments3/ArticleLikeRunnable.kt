/*
 * Records a reader's article vote as an offline action, moves the article's counts to match, then
 * posts the new counts on the event bus. Each article keeps one stored vote: an earlier one is
 * updated in place, else a new one is inserted. Likes are read from viewHeight and dislikes from
 * viewDepth; vote 1 adds a like, any other value a dislike.
 */
package app.comments3

import article.media.Article
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import comments.events.ArticleVotesChangedEvent
import offline.actions.ArticleVoteAction
import offline.store.OfflineActionStore

class ArticleLikeRunnable(private val article: Article, private val voteType: Int, private val service: Service) : io.reactivex.functions.Action {
    override fun run() {
        val s = article.baseLongArticleId
        val action = ArticleVoteAction(s, voteType)

        val stored = OfflineActionStore.find(action, service) as? ArticleVoteAction
        if (stored == null)
            OfflineActionStore.insert(service, action)
        else
            OfflineActionStore.update(service, action, stored.id)

        var likes = article.viewHeight
        var hates = article.viewDepth

        // an earlier vote is taken back before the new one is counted
        when {
            stored != null -> {
                when (stored.vote) {
                    1 -> --likes
                    else -> --hates
                }
            }
            // With nothing stored, a nonzero viewWidth is the vote taken back instead; e.g.
            // viewWidth 1, 5 likes and a new vote of -1 give 4 likes and one more dislike.
            article.viewWidth != 0 -> {
                when (article.viewWidth) {
                    1 -> --likes
                    else -> --hates
                }
            }
        }

        when (voteType) {
            1 -> ++likes
            else -> ++hates
        }

        article.setViewSize(voteType, likes, hates)

        EventBus.instance.post(ArticleVotesChangedEvent(article.baseLongArticleId, intArrayOf(article.viewWidth, article.viewHeight, article.viewDepth)))
    }
}
