package app.articledetails

import android.app.Activity
import app.catalog.ArticleApi
import app.catalog.ExternalAuthApi
import app.catalog.ServiceRequest
import app.di.AppContainer
import appmodule.HomeActivity
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import app.catalog2.CatalogRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import settings.StorageSettings
import org.robolectric.shadows.ShadowLooper
import host.settle
import server.StandInServer

/**
 * The app as a user has it for the article tests: the stand-in serving, the device registered
 * with it (the service current), the launcher Activity resumed; optionally a user signed in.
 */
class ReaderHost {
    val server: StandInServer = StandInServer.start(0)
    val service: Service
    val activity: Activity

    init {
        // AppContainer put R.string.server_path here at start-up; the stand-in takes its place.
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
        service = AppContainer.getInstance().getEditions().activateDefaultService()
        // An earlier start answered the storage question, so the launcher goes to the home screen.
        StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    /** An article as the app reads it from the stand-in. */
    fun article(id: String): Article = ArticleApi.fetchArticle(currentService(), id).blockingGet()

    fun currentService(): Service = AppContainer.getInstance().getServiceManager().getCurrentService()!!

    /** Signs the stand-in's user in through the key registration (ticket from ExternalAuth). */
    fun signIn(): Service {
        val ticket = ExternalAuthApi.authorizeToken(service, "google", "ext-token", "signin", false, false)
            .blockingGet().asJsonObject["token"].asString
        val user = AppContainer.getInstance().getEditions().registerByKey(null, service.name, ticket, "My Phone")
        // The REST calls' token, which the sign-in screens (not in this build) hand to AuthService.
        AuthService.setToken(user, ticket, 0)
        return user
    }

    /** Runs the main looper until it is idle and the stand-in has had no request for a while. */
    fun idle() = settle(server)

    /** Settles until [until] holds (or the time runs out). */
    fun settle(until: () -> Boolean) = settle(server, 20_000, until)

    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }
}
