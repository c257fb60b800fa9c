package app.articles

/** Makes the holder factory of the home (hub) feed. */
object FeedAdapterFactory {

    /**
     * The hub feed's holder factory. Compact (tablet) and full lists use the same holders; only
     * their grid spans differ (see HubFeedAdapter.setSpans).
     */
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") compact: Boolean): OemHubFlowBlockViewHolderFactory =
        OemHubFlowBlockViewHolderFactory()
}
