/*
 * Implements the delivery target with a fixed local URL template, and always reports itself as
 * neither enabled nor running.
 */
package app.catalog

import appinfo.DeliveryTarget as UrlProvider

class DeliveryQueueUrlProvider : UrlProvider {
    override fun urlFor(path: String): String {
        // The path becomes the first URL segment, ahead of DeliveryQueue.ashx.
        return String.format("http://localhost:8080/%s/DeliveryQueue.ashx", path)
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isRunning(): Boolean {
        return false
    }
}
