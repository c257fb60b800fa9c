package app.votes

import app.catalog.ResultConsumer
import app.catalog.SocialVoteApi
import app.di.AppContainer
import app.menu.ActionItem
import article.media.Article
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The vote control of the article popup ([item]): like (vote_up) votes 1, dislike (vote_down) -1,
 * for [article] on the current service. The answered counts go on the article (its vote, likes and
 * dislikes) and out as a VoteChangedEvent.
 */
class VoteClickListener(private val item: ActionItem, private val article: Article) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        val vote = when (position) {
            R.id.vote_up -> 1
            R.id.vote_down -> -1
            else -> return
        }
        val service = AppContainer.getInstance().getServiceManager().getCurrentService() ?: return
        val id = article.getId()
        SocialVoteApi.voteForItem(service, id, vote)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { votes -> article.setViewSize(votes[0], votes[1], votes[2]) }
            .subscribe(ResultConsumer(id, 0), ThrowableLoggerUrlMapper.errorHandler)
    }
}
