package app.catalog

import appinfo.DeliveryTarget

/**
 * The delivery queue (DQ) used while push delivery is off: the app polls it. Its host is found by
 * HostDiscoveryTask ("dq-discovery"), whose reply HostTextListener stores in [host]. The work is
 * due while no host is known, and again once [POLL_INTERVAL_MS] have passed since the last run;
 * each run asks for the host again, so a moved DQ is followed.
 */
class PendingWork : DeliveryTarget {
    /** The DQ host (host[:port]) from the last discovery; null until one answered. */
    @Volatile
    var host: String? = null

    @Volatile
    private var lastRun = 0L

    fun isDue(): Boolean = host == null || System.currentTimeMillis() - lastRun >= POLL_INTERVAL_MS

    /** Runs the discovery on the calling thread; a failure is logged and leaves [host] as it was. */
    fun process() {
        lastRun = System.currentTimeMillis()
        HostDiscoveryTask(this).run()
    }

    override fun urlFor(path: String): String = String.format("https://%s/%s/DeliveryQueue.ashx", host, path)

    override fun isEnabled(): Boolean = true

    override fun isRunning(): Boolean = host != null

    companion object {
        const val POLL_INTERVAL_MS = 15 * 60 * 1000L

        /** Scratch space for reading DQ replies, shared by the polling runs. */
        @JvmField
        val buffer = ByteArray(8192)
    }
}
