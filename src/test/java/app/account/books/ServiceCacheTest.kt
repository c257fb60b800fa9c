/*
 * Checks, in a ReaderHost, how the service cache handles a SignOutEvent. A result is kept while
 * its service is still registered with the service manager, and dropped once the service has been
 * removed. host.idle lets the event bus deliver each event before the assertion runs.
 */
package app.account.books

import app.articledetails.ReaderHost
import app.di.AppContainer
import bus.EventBus
import events.SignOutEvent
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sign-out keeps the subscription states of the registered services and drops those of removed ones. */
@RunWith(RobolectricTestRunner::class)
class ServiceCacheTest {
    private val host = ReaderHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aSignOutDropsOnlyTheStatesOfServicesNoLongerRegistered() {
        val cache = AppContainer.getInstance().serviceCache
        val service = host.currentService()
        cache.getOrCreateResult(service)

        // The first sign-out arrives while the service is still registered, so its cached result
        // must survive it.
        EventBus.post(SignOutEvent(service))
        host.idle()
        assertNotNull(cache.findResult(service))

        AppContainer.getInstance().getServiceManager().removeService(service.name, false)
        EventBus.post(SignOutEvent(service))
        host.idle()
        assertNull(cache.findResult(service))
    }
}
