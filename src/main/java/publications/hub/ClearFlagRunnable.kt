package publications.hub

class ClearFlagRunnable(private val hub: PublicationsHubViewModel) : au.a_2 {
    override fun run() {
        // Ends the refresh indicator by posting false to isRefreshing.
        hub.isRefreshing.l(false)
    }
}
