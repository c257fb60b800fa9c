package viewmodel

import publications.hub.PublicationsHubViewModel

/** The location permission was granted: the hub reloads (its banners may show now). */
class PermissionResultRunnable(private val viewModel: PublicationsHubViewModel) : Runnable {
    override fun run() = viewModel.reload()
}
