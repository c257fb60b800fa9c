package app.radio.model

import com.evsanor.pressreader.android.core.Service

/** The radio's article: the listening feeds' item (app.feed.ArticleItem) under the radio's name. */
typealias ArticleItem = app.feed.ArticleItem

/** An issue of a service: [key] is the cid followed by the issue date (yyyyMMdd). */
data class IssueKey(val key: String, val service: Service)

/** What the radio reads from: one issue, the home feed, or a single article. */
enum class SourceType { ISSUE, HOME_FEED, SINGLE_ARTICLE }
