package feed

import cards.CardContent
import io.reactivex.Single

/**
 * Runs a parsed page through the feed's block resolution (article processors, missing related
 * articles and the feed's own additions) and gives the resolved page; an empty resolution gives the
 * page as it was.
 */
class FlowBlockResolver(val feed: BaseFeed) : (List<CardContent>) -> Single<List<CardContent>> {
    override fun invoke(page: List<CardContent>): Single<List<CardContent>> =
        feed.resolveFlowBlocks(page).first(page)
}
