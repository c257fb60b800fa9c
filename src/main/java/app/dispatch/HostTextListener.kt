package app.dispatch

import android.sax.EndTextElementListener
import app.catalog.PendingWork

/**
 * Puts the host element's text of a dq-discovery reply into the polled delivery queue. Kind 1
 * keeps the host already known when the text is empty; any other kind stores the text as it is.
 */
class HostTextListener(private val work: PendingWork, private val kind: Int) : EndTextElementListener {
    override fun end(body: String?) {
        if (kind == 1 && body.isNullOrBlank()) return
        work.host = body?.trim()
    }
}
