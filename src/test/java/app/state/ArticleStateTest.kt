package app.state

import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.di.InjectorHolder
import appmodule.HomeActivity
import bus.EventBus
import com.evsanor.pressreader.android.core.Service.ActivationType
import events.PaymentState
import events.SubscriptionUpdatedEvent
import host.configuration
import host.settle
import hotspot.HotspotController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import settings.StorageSettings

/** The auto-translation state: which article views translate on their own, from the start. */
@RunWith(RobolectricTestRunner::class)
class ArticleStateTest {
    private lateinit var server: StandInServer
    private val core get() = InjectorHolder.appInjector

    @Before
    fun startWithARegisteredDevice() {
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        // The account has no active subscription.
        server.data().list("userBundles").forEach { it.asJsonObject.addProperty("status", "Cancelled") }
        AppContainer.getInstance().getEditions().activateDefaultService()
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        settle(server)
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun theSwitchesFollowTheAccountTheHotzoneAndTheConfiguredModes() {
        // This app does not translate on its own: the state built at start keeps every view off.
        EventBus.post(SubscriptionUpdatedEvent())
        settle(server)
        assertFalse(core.getAutoTranslationManager().isAutoTranslationEnabled())

        // With translation configured for article details only (modes 2):
        val config = configuration("config_translation_enabled" to "true", "config_translation_modes" to "2")
        val manager = AutoTranslationManager(config, core.settingsProvider.get(), core.analyticsTrackerProvider.get())
        val state = ArticleStateController(core.serviceReachabilityProvider.get(), core.hotspotControllerProvider.get(), config, manager)
        EventBus.post(SubscriptionUpdatedEvent())
        settle(server)
        // a device account without a subscription gets no translation,
        assertEquals(false, state.modeSubject.value)
        assertEquals(listOf(false, false), manager.autoTranslationEnabled.values.toList())

        // a signed-in user gets it in article details,
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()!!
        service.setActivationType(ActivationType.RegisteredUser)
        EventBus.post(PaymentState(service, null))
        settle(server)
        assertEquals(true, state.modeSubject.value)
        assertEquals(mapOf(TextViewType.ARTICLE_DETAILS to true, TextViewType.TEXT_VIEW to false), manager.autoTranslationEnabled.toMap())

        // and so does anyone inside a sponsor's hotzone.
        service.setActivationType(ActivationType.DeviceAccount)
        state.refreshState()
        settle(server)
        assertFalse(manager.isAutoTranslationEnabled())
        core.hotspotControllerProvider.get().state = HotspotController.State(HotspotController.STATUS_CONNECTED)
        assertTrue(manager.autoTranslationEnabled[TextViewType.ARTICLE_DETAILS]!!)
    }
}
