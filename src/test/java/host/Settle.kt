package host

import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/**
 * Runs the main looper until it is idle and the stand-in server has had no request for a while
 * (the app's background requests answered) and, where a run installed [RxIdle], the app's io work is
 * done, or until the time runs out. It runs for half a second
 * at least, so that requests the last step started on background threads have reached the server.
 */
fun settle(server: StandInServer, timeoutMillis: Long = 20_000) {
    val start = System.currentTimeMillis()
    do {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
        val settled = System.currentTimeMillis() - start >= 500 && server.quietFor(400) && RxIdle.idle &&
            ShadowLooper.shadowMainLooper().isIdle
    } while (!settled && System.currentTimeMillis() - start < timeoutMillis)
}

/** Settles as above, again and again, until [until] holds (a slow or loaded machine's work may come late) or the time runs out. */
fun settle(server: StandInServer, timeoutMillis: Long = 60_000, until: () -> Boolean) {
    val start = System.currentTimeMillis()
    do settle(server, minOf(timeoutMillis, 20_000)) while (!until() && System.currentTimeMillis() - start < timeoutMillis)
}

/** Runs the main looper until [done] holds (the app's requests and debounces run off it); fails with [state] after 20 s. */
fun await(state: () -> String = { "" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        if (runCatching(done).getOrDefault(false)) return
        Thread.sleep(20)
    }
    ShadowLooper.idleMainLooper()
    if (!done()) throw AssertionError("Timed out: " + state())
}
