package feed

import com.evsanor.pressreader.android.core.Service

/**
 * Base of the feed of a downloaded issue's articles, read in the text view. Its cards are
 * grouped as content of one region (see FeedAdapter.buildItems).
 */
abstract class ArticleFlowModel(service: Service?) : BaseFeed(service)
