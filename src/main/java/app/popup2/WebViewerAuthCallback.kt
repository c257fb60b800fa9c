/*
 * Receives a provider's authentication outcome for WebViewerFragment. On success it fetches
 * services with the auth key and the current language, passing results to ProviderAuthListener and
 * errors to ServiceErrorCallback. If the service is not authorized, it just closes the fragment.
 * Errors show a dialog only while the fragment has an activity and is not finishing.
 */
package app.popup2

import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import app.providers.ProviderItem

class WebViewerAuthCallback(private val service: Service, private val fragment: WebViewerFragment, private val providerId: String) : ProviderItem.AuthCallback {
    override fun onSuccess(authKey: String, unlink: Boolean) {
        if (!service.isAuthorized()) {
            fragment.finish()
        } else {
            AppContainer.getInstance().getCacheManager().createComponent(fragment.requireActivity()).apply {
                resultCallback = ProviderAuthListener(unlink, providerId, fragment)
                errorCallback = ServiceErrorCallback(fragment)
            }.fetchServices(authKey, AppContainer.getInstance().localeManager.language)
        }
    }

    override fun onError(message: String) {
        fragment.activity?.let { activity ->
            if (!fragment.isFinishing) {
                AppContainer.getInstance().getStorage().createDialog(activity, fragment.getString(
                    R.string.error_dialog_title), message).show()
            }
        }
    }
}
