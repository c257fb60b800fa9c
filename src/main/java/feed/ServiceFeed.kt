package feed

import com.evsanor.pressreader.android.core.Service

/**
 * The service's own home feed, the home feed when the configuration names no other source: the
 * top news of v1/homefeed/items, paged forward by token, with its sections and its file cache
 * ([TopNewsFeed], which reads the current service, the same [service]).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ServiceFeed(service: Service): BaseFeed = TopNewsFeed(null)
