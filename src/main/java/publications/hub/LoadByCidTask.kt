package publications.hub

internal class LoadByCidTask(private val viewModel: PublicationDetailsViewModel, private val cid: String) : au.a_2 {
    override fun run() {
        // Wraps loadByCid as a runnable task for this cid.
        viewModel.loadByCid(cid)
    }
}
