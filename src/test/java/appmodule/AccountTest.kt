/*
 * Each test drives the account flows from HomeActivity's splash against a local test server, then
 * reads the server's data (users, devices, tokens, password resets) back to check what the app
 * sent. The helpers chain together: signIn opens the sign-in popup and submits login and password,
 * open clicks a view and then settles, and dialog returns the last showing dialog. RxIdle is
 * installed before the activity is built and removed in stop. The Productive path is set only
 * after the activity exists, as the setup's comment says.
 */
package appmodule

import accounts.ExternalAccountProvider
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import app.auth.Authorizer
import app.piano.auth.ExternalAuthFragment
import app.piano.sdk.PianoAuthContract
import app.popup2.PopupFragment
import app.popup2.WebViewerFragment
import io.reactivex.disposables.Disposable
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.catalog.AccountApi
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.factories.AuthorizationFragment
import app.home.HomeFragment
import app.profile.ProfileFragment
import app.customerservice.CustomerServiceFragment
import android.widget.ImageButton
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.net.AuthService
import host.RxIdle
import host.settle
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.Data
import server.StandInServer
import settings.StorageSettings

/**
 * The account from the program's start: sign-in and registration from the splash's Sign in, the
 * service chooser, the errors, the password reset, the profile from the home's account entry
 * (settings and consents sent to the server, the customer service, sign-out) and the account's devices at the device limit.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: StandInServer
    private lateinit var activity: HomeActivity
    /**
     * These are getters, so every read sees the current service and the server's current user
     * record after the app's latest requests.
     */
    private val services get() = AppContainer.getInstance().getServiceManager()
    private val user get() = server.data().user()

    @Before
    fun startFromTheSplash() {
        server = StandInServer.start(0)
        // Installed before the activity is built, so that work started at launch falls under
        // settle as well; it is removed in stop.
        RxIdle.install()
        // The storage question was answered at an earlier start.
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Set once the app has set its own server path.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        settle()
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        RxIdle.uninstall()
        server.stop()
    }

    @Test
    fun signInPicksOneOfTheAccountsServicesAndItsRestCallsCarryTheUsersToken() {
        // The tracker event counts are taken before sign-in, so the drop calls below check only
        // the events that sign-in adds.
        val comScore = com.comscore.Analytics.hiddenEvents.size
        val firebase = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).events.size
        signIn("reader@example.com", "secret1")
        // The account has two services: the chooser lists them by their display names.
        val chooser = dialog()
        // The list is sorted because the chooser's order is not part of what is checked.
        assertEquals(listOf("Stand-in North", "Stand-in Service"), items(chooser).sorted())
        // Only the position selects the item: the view is null and the id is 0, and indexOf finds
        // the wanted display name.
        chooser.listView.performItemClick(null, items(chooser).indexOf("Stand-in North"), 0)
        settle()

        val service = services.getCurrentService()!!
        assertEquals("standin-north", service.name)
        assertTrue(service.isRegisteredUser())
        assertTrue(topOfMainRouter().toString(), topOfMainRouter() is HomeFragment)
        // The token the app stored for the chosen service must be one that the server issued.
        assertTrue(server.data().knownToken(AuthService.getOnlineToken(service)))
        // blockingGet waits for the REST answer; it returns the user's e-mail only when the call
        // carries that user's token.
        assertEquals("reader@example.com", AccountApi.getUserInfo(service).blockingGet().email)
        // The sign-in reaches the trackers as their login event, with the service as its method.
        val logins = com.comscore.Analytics.hiddenEvents.drop(comScore).filter { it["name"] == "login" }
        assertEquals(listOf("standin-north"), logins.map { it["method"] })
        val events = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).events.drop(firebase)
        // These events are pairs of a name and a Bundle, read by index; the method extra names the
        // service.
        assertEquals(listOf("standin-north"), events.filter { it[0] == "login" }.map { (it[1] as android.os.Bundle).getString("method") })
    }

    @Test
    fun aSignInWithoutAConnectionIsRetriedWithTheSameEmailAndPassword() {
        // A server that is started and stopped at once leaves an address where nothing answers, so
        // the sign-in fails with the connection error.
        val stopped = StandInServer.start(0)
        stopped.stop()
        ServiceRequest.serverPaths["Productive"] = stopped.baseUrl()
        signIn("reader@example.com", "secret1")
        val failed = dialog()
        assertEquals(activity.getString(R.string.error_connection), message(failed))

        // The connection is back: Retry signs in again with the same e-mail and password.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        // The positive button retries; the fields are not typed again, so the same credentials
        // must be reused.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(failed.isShowing)
        // The retry succeeds when the chooser lists the account's two services.
        assertEquals(listOf("Stand-in North", "Stand-in Service"), items(dialog()).sorted())
    }

    @Test
    fun aNewEmailRegistersANewUserWithTheDefaultService() {
        open(R.id.splash_sign_in)
        open(R.id.authorization_create_account)
        type(R.id.registration_email, "new.reader@example.com")
        type(R.id.registration_password, "pass2")
        // open settles after each click, so every screen is in place before the next findViewById.
        open(R.id.registration_submit)

        val service = services.getCurrentService()!!
        assertEquals("standin", service.name)
        assertTrue(service.isRegisteredUser())
        // The server's current user is now the newly registered one.
        assertEquals("new.reader@example.com", user.get("login").asString)
        assertEquals("pass2", server.data().findUser("new.reader@example.com")!!.get("password").asString)
        assertTrue(topOfMainRouter() is HomeFragment)
    }

    @Test
    fun anEmptyFieldAWrongPasswordAndAnEmailInUseShowTheirErrors() {
        open(R.id.splash_sign_in)
        type(R.id.login, "reader@example.com")
        open(R.id.authorization_sign_in)
        val password = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.password_layout)
        // An empty password is caught on the screen as a field error, so no server dialog opens.
        assertEquals(activity.getString(R.string.error_field_required), password.error)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        type(R.id.password, "wrong")
        open(R.id.authorization_sign_in)
        assertEquals(activity.getString(R.string.error_user_authorization), message(dialog()))
        // The wrong-password dialog must be dismissed before the registration screen can be
        // reached.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        open(R.id.authorization_create_account)
        type(R.id.registration_email, "reader@example.com")
        type(R.id.registration_password, "another")
        open(R.id.registration_submit)
        assertEquals("This e-mail address is already in use", message(dialog()))
        // A refused registration leaves no current service.
        assertNull(services.getCurrentService())
        assertTrue(topOfMainRouter() !is HomeFragment)
    }

    @Test
    fun theResetLinkGoesToTheAccountsEmail() {
        open(R.id.splash_sign_in)
        open(R.id.authorization_forgot_password)
        type(R.id.reset_email, "reader@example.com")
        open(R.id.reset_password_send)
        // The server records every reset request's address; only the known address has been
        // recorded at this point.
        assertEquals(listOf("reader@example.com"), server.data().list("passwordResets").map { it.asString })
        assertEquals(activity.getString(R.string.reset_password_sent, "reader@example.com"), message(dialog()))

        type(R.id.reset_email, "nobody@example.com")
        open(R.id.reset_password_send)
        val field = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.email_layout)
        // An unknown address is reported on the e-mail field instead of in a dialog.
        assertEquals("No account with this e-mail address", field.error)
    }

    @Test
    fun theProfileShowsTheUserAndSendsSettingsAndConsentsThenSignOutClearsTheAccount() {
        signIn("reader@example.com", "secret1")
        dialog().listView.performItemClick(null, items(dialog()).indexOf("Stand-in Service"), 0)
        settle()
        val service = services.getCurrentService()!!
        // The token is captured before sign-out, so the check below can confirm the server no
        // longer knows it.
        val token = AuthService.getOnlineToken(service)

        open(R.id.toolbar_account)
        assertTrue(topOfMainRouter() is ProfileFragment)
        assertEquals("reader@example.com", text(R.id.profile_email))
        open(R.id.consent_news)
        // Turning on the news consent sets only newsdigest; promo stays false.
        assertTrue(user.get("newsdigest").asBoolean)
        assertFalse(user.get("promo").asBoolean)
        open(R.id.profile_skip_cache)
        assertTrue(user.get("skipCache").asBoolean)

        open(R.id.profile_sign_out)
        assertNull(services.getCurrentService())
        assertEquals("", AuthService.getOnlineToken(service))
        assertFalse(server.data().knownToken(token))
        assertTrue(topOfMainRouter() is HomeFragment)
        // Without a signed-in user the account entry opens the sign-in screen.
        open(R.id.toolbar_account)
        // isShown checks that the sign-in button is actually visible on screen, not only present
        // in the hierarchy.
        assertTrue(activity.findViewById<View>(R.id.authorization_sign_in).isShown)
    }

    @Test
    fun theProfilesCustomerServiceOpensTheMailAppAndTheDialerAndGoesBack() {
        signIn("reader@example.com", "secret1")
        dialog().listView.performItemClick(null, items(dialog()).indexOf("Stand-in Service"), 0)
        settle()
        open(R.id.toolbar_account)
        open(R.id.profile_customer_service)
        val screen = topOfMainRouter() as CustomerServiceFragment
        assertEquals("support@example.com", text(R.id.customer_service_email))

        open(R.id.customer_service_email)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // For a mailto URI, the scheme-specific part is the bare address.
        assertEquals("support@example.com", mail.data!!.schemeSpecificPart)
        open(R.id.customer_service_phone)
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)

        (0 until screen.binding.toolbar.childCount).map { screen.binding.toolbar.getChildAt(it) }
            .first { it is ImageButton }.performClick()
        settle()
        assertTrue(topOfMainRouter() is ProfileFragment)
    }

    @Test
    fun anAccountAtItsDeviceLimitRefusesTheSignInAndListsItsDevices() {
        val devices = server.data().list("devices")
        devices.add(com.google.gson.JsonParser.parseString(
            "{\"clientNumber\": \"77\", \"clientName\": \"Kitchen tablet\", \"lastActiveAt\": 1700000000}"))
        // One extra device plus a limit of 1 puts the account over its device limit, so any chosen
        // service is refused.
        server.data().account.getAsJsonObject("config").addProperty("max-devices", "1")
        signIn("reader@example.com", "secret1")
        // Position 0 is taken because the limit applies whichever service is chosen.
        dialog().listView.performItemClick(null, 0, 0)
        settle()

        val refused = dialog()
        assertEquals(activity.getString(R.string.error_response_201), message(refused))
        assertNull(services.getCurrentService())
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Dismissing the refusal opens a list dialog holding the account's one device, whose entry
        // begins with its clientName.
        assertEquals(1, items(dialog()).size)
        assertTrue(items(dialog())[0], items(dialog())[0].startsWith("Kitchen tablet"))
    }

    @Test
    fun thePianoPopupSignsItsAccountInThroughTheServer() {
        // A device account first (Try for free), then the home's account entry and Piano's sign-in.
        open(R.id.splash_try_for_free)
        open(R.id.toolbar_account)
        // The first child of the providers row is the external provider's sign-in button.
        activity.findViewById<ViewGroup>(R.id.authorization_providers).getChildAt(0).performClick()
        settle()
        assertTrue((topOfMainRouter() as PopupFragment).topBaseFragment is ExternalAuthFragment)
        // The external sign-in is started for a result; receiveResult hands back a token as though
        // that sign-in had succeeded.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PianoAuthContract.ACTION_SIGN_IN, started.intent.action)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(PianoAuthContract.EXTRA_TOKEN, "piano-token"))
        settle()
        val service = services.getCurrentService()!!
        assertTrue(service.isRegisteredUser())
        // The app's new online token must be one the server issued in exchange for the external
        // token.
        assertTrue(server.data().knownToken(AuthService.getOnlineToken(service)))
    }

    @Test
    fun theAccountPageLinksAnExternalAccountByDeepLinkAndCloses() {
        signIn("reader@example.com", "secret1")
        dialog().listView.performItemClick(null, items(dialog()).indexOf("Stand-in Service"), 0)
        settle()
        // The account's Google sign-in answers at once (Google's own sign-in is not here).
        AppContainer.getInstance().getShareRepository().addProvider(object : ExternalAccountProvider() {
            override val id = "google"
            override fun signIn(activity: android.app.Activity, service: com.evsanor.pressreader.android.core.Service?,
                                silent: Boolean, externalId: String?, callback: Authorizer.Callback): Disposable? {
                callback.onAuthenticated("google-account-token", false)
                return null
            }
        })
        open(R.id.toolbar_account)
        open(R.id.profile_manage_account)
        val viewer = (topOfMainRouter() as PopupFragment).topBaseFragment as WebViewerFragment
        val webView = viewer.webViewerLayout!!.getWebView()
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "reader://auth?provider=google"))
        settle()

        assertTrue(topOfMainRouter() is ProfileFragment)
        assertTrue(services.getCurrentService()!!.isRegisteredUser())
    }

    /**
     * signIn leaves whatever follows on screen, either the service chooser or an error dialog, for
     * the caller to read.
     */
    private fun signIn(login: String, password: String) {
        open(R.id.splash_sign_in)
        // The sign-in screen is the first screen of a popup over the main router.
        assertTrue((topOfMainRouter() as PopupFragment).topBaseFragment is AuthorizationFragment)
        type(R.id.login, login)
        type(R.id.password, password)
        open(R.id.authorization_sign_in)
    }

    private fun topOfMainRouter() = AppComponentProvider.getMainRouter(activity)!!.topFragment

    private fun open(id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    private fun type(id: Int, text: String) {
        // The text is set directly, with no key events.
        activity.findViewById<TextView>(id).text = text
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * This takes the most recent dialog still showing; last throws NoSuchElementException when
     * none is showing.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun items(dialog: AlertDialog): List<String> =
        (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    /**
     * Every settle in these tests waits on this test's server.
     */
    private fun settle() = settle(server)
}
