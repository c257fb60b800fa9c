/*
 * Checks that EventBus delivers each posted event, in order, only to listeners of its class,
 * whether posted through EventBus.post or EventBus.instance.post.
 */
package bus

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {
    private class Ping(val n: Int)
    private class Pong

    @Test
    fun aPostedEventReachesOnlyTheListenersOfItsClass() {
        val pings = EventBus.instance.listen(Ping::class.java).test()
        val pongs = EventBus.listen(Pong::class.java).test()

        EventBus.post(Ping(1))
        EventBus.instance.post(Ping(2))

        pings.assertValueCount(2)
        assertEquals(listOf(1, 2), pings.values().map { it.n })
        pongs.assertNoValues()
        pings.dispose()
        pongs.dispose()
    }
}
