package publications.hub

class ReloadRunnable2(private val owner: PublicationsHubViewModel) : au.a_2 {
    override fun run() {
        // Each run asks the owning view model to load its sections again.
        owner.loadSections()
    }
}
