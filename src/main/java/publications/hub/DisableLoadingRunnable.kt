package publications.hub

class DisableLoadingRunnable(private val hub: PublicationsHubViewModel) : au.a_2 {
    override fun run() {
        // Clears the loading flag on the hub's feature flags.
        hub.featureFlags.setLoading(false)
    }
}
