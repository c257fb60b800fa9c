/*
 * Authorizes through DeviceAuthorizer for an activity, forwarding the credentials or token to
 * authorizeService together with the app's current locale.
 */
package app.prompt

import android.app.Activity
import app.account.DeviceAuthorizer
import app.di.AppContainer

class ActivityPrompt(activity: Activity) : DeviceAuthorizer(activity, false) {

    override fun authorizeUser(userName: String?, password: String?, token: String?) {
        authorizeService(userName, password, token, AppContainer.getInstance().localeManager.locale)
    }
}
