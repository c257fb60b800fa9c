/*
 * Runs once services have been fetched. It logs the provider out of the session cache or into it,
 * depending on unlink, and then finishes the fragment either way. The login path needs a non-null
 * service.
 */
package app.popup2

import app.account.ServiceHolder
import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service

class ProviderAuthListener(private val unlink: Boolean, private val providerId: String, private val fragment: WebViewerFragment) : ServiceHolder.ResultCallback {
    override fun onResult(b: Boolean, service: Service?) {
        if (unlink) {
            AppContainer.getInstance().sessionCache.logout(providerId)
        } else if (!unlink) {
            AppContainer.getInstance().sessionCache.login(providerId, service!!)
        }

        fragment.finish()
    }
}
