package app.popup2

import app.account.ServiceHolder
import logging.Log2

/**
 * The web viewer's sign-in through a provider failed; the authorizer's dialog tells the user, and
 * the viewer stays open so that the account's page can be used again.
 */
class ServiceErrorCallback(private val fragment: WebViewerFragment) : ServiceHolder.ErrorCallback {
    override fun onError(e: Throwable) {
        Log2.tag("WebViewer").error(e, "Sign-in from %s failed", fragment.webViewerLayout?.getUrl())
    }
}
