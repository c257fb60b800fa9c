/*
 * When the error flag becomes null, sets showBanners to whether location permission is still
 * needed.
 */
package app.pager

class ErrorStateObserver(private val fragment: PublicationsHubFragment) :
    (Boolean?) -> Unit {
    override fun invoke(hasError: Boolean?) {
        if (hasError == null) {
            fragment.viewModel.showBanners.setValue(fragment.needsLocationPermission())
        }
    }
}
