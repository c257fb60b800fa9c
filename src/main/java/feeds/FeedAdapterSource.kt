package feeds

import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import feed.BaseFeed
import io.reactivex.Observable

/**
 * The feed of a screen that lists no feed articles (e.g. the "other issues" home screen): bound
 * to [service] like any feed, it loads no cards and is at its end from the start.
 */
class FeedAdapterSource(service: Service?) : BaseFeed(service) {

    override val feedKey: String
        get() = "nofeed_" + service?.id

    override val isEndReached: Boolean
        get() = true

    override fun fetchItems2(): Observable<List<CardContent>> = Observable.just(emptyList())

    override fun reset() = Unit
}
