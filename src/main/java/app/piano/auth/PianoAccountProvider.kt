package app.piano.auth

import accounts.ExternalAccountProvider
import android.app.Activity
import app.auth.Authorizer
import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.Disposable
import navigation.AppComponentProvider

/**
 * Piano ID sign-in: its popup ([ExternalAuthFragment]) runs the Piano sign-in and signs the
 * account in to the service itself.
 */
class PianoAccountProvider : ExternalAccountProvider() {
    override val id: String = "piano"

    override fun signIn(activity: Activity, service: Service?, silent: Boolean, externalId: String?,
                        callback: Authorizer.Callback): Disposable? {
        AppContainer.getInstance().getCacheManager().showPopup(AppComponentProvider.getMainRouter(activity), ExternalAuthFragment())
        return null
    }
}
