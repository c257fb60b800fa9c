package reader

/** Where a played media item sits: the issue date, the title slug and the page number. */
data class MediaAnalyticsInfo(val date: String?, val slug: String?, val page: String?)
