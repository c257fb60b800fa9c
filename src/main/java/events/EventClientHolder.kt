package events

/**
 * Keeps the one event client of the process, so the network stack behind it is built at most
 * once; null until AppInitializer creates it.
 */
object EventClientHolder {
    @JvmStatic
    var client: EventClient? = null
}
