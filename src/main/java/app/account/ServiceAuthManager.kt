/*
 * Registers this device or a signed-in user with a remote service, and signs services out.
 * Registration builds an XML request body, and completeServiceSetup sends it, reads the reply's
 * fields into holders and builds a Service. It then replaces the service's database row and
 * updates the session, the repository and the listeners. registerDevice and registerByKey hold
 * lock for the whole exchange, and they return a matching existing service without sending a
 * request. deauthorize keeps the old service's token in the session, and a later setup of a
 * default registered-user service passes that token to token migration.
 */
package app.account

import android.content.ContentValues
import android.sax.Element
import android.text.TextUtils
import app.catalog.AccountApi
import app.catalog.BaseUrlLoader
import app.catalog.ServiceRequest
import app.catalog.SubscriptionStatusApi
import callbacks.CompletionCallback
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import config.DeviceConfig
import config.Settings
import app.di.AppContainer
import bus.EventBus
import app.bookstore.LoggingErrorConsumer
import events.PaymentState
import reactive.CallbackAdapter
import session.MigrationMapper
import session.TokenMigration
import session.SessionManager
import app.ui2.ClickedFlag
import ui.CountDownAction
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * preferences holds the one-shot activation device id, credentials supplies the device identity
 * and retry numbers, serviceRepository keeps the registered services, and userSession holds the
 * current service and the token kept for migration.
 */
class ServiceAuthManager(val preferences: Settings, val credentials: DeviceConfig, val serviceRepository: ServiceManager, val userSession: SessionManager) {
    
    /**
     * This monitor is held by registerDevice and registerByKey across the check-then-register
     * sequence, so two calls through them never register at the same time.
     */
    @JvmField
    val lock = Any()

    /** [serviceRepository] under the name the Java callables use. */
    @JvmField
    val serviceManager: ServiceManager = serviceRepository

    /** [credentials] under the name the Java callables use (advertisingId, vendorId). */
    @JvmField
    val settings: DeviceConfig = credentials

    /** Same as [registerByKey]. */
    fun registerServiceByKey(url: String?, serviceName: String, ticket: String, clientName: String): Service =
        registerByKey(url, serviceName, ticket, clientName)

    /** Same as [buildAuthorizationXml]. */
    fun buildUserXml(username: String, password: String, clientName: String, extra: String): String =
        buildAuthorizationXml(username, password, clientName, extra)

    /** Same as [deauthorize]. */
    fun signOut(service: Service?, notifyListeners: Boolean) = deauthorize(service, notifyListeners)

    /** Same as [completeServiceSetup]. */
    fun executeRegistration(requestUrl: String?, clientName: String?, request: ServiceRequest, type: Service.ActivationType): Service =
        completeServiceSetup(requestUrl, clientName, request, type)

    /**
     * Registers the device under the configured default service name with a null URL, and
     * ResultCallable's kind 0 calls this.
     */
    fun activateDefaultService(): Service {
        return registerDevice(null, credentials.defaultServiceName)
    }

    fun registerDevice(url: String?, serviceName: String): Service {
        synchronized(lock) {
            val existing = serviceRepository.getService(serviceName)
            // An already active service with this name is returned without sending any request.
            if (existing?.isActive() == true) {
                return existing
            }
            // Retries while the server answers 206; the next attempt number comes from the device config.
            var attempt = 0
            // The loop ends only on success, on a non-206 error, or when the config returns an
            // attempt number above 5. In the last case InvalidResponseException is thrown after
            // the lock is released.
            while (attempt <= 5) {
                val request = ServiceRequest("register-device", false)
                // The stored activation device id is read and removed on the first pass, so only
                // the first attempt sends it. Retries read null and leave the element out.
                val activationDeviceId = preferences.sharedPreferences.getString("activationDeviceId", null)
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    preferences.sharedPreferences.edit().remove("activationDeviceId").apply()
                }
                val xml = StringBuilder()
                xml.append("<service-name>")
                xml.append(TextUtils.htmlEncode(serviceName))
                xml.append("</service-name>")
                xml.append("<authentication>")
                xml.append("<user-name>")
                xml.append(TextUtils.htmlEncode(credentials.deviceUserName))
                xml.append("</user-name>")
                xml.append("<user-password>")
                xml.append(TextUtils.htmlEncode(credentials.devicePassword))
                xml.append("</user-password>")
                xml.append("<client-number>")
                xml.append(credentials.clientNumber())
                xml.append("</client-number>")
                xml.append("<device-id>")
                xml.append(TextUtils.htmlEncode(credentials.deviceId))
                xml.append("</device-id>")
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    xml.append("<activation-device-id>")
                    xml.append(TextUtils.htmlEncode(activationDeviceId))
                    xml.append("</activation-device-id>")
                }
                xml.append("<advertising-id>" + credentials.advertisingId + "</advertising-id>")
                xml.append("<vendor-id>" + credentials.vendorId + "</vendor-id>")
                xml.append("</authentication>")
                xml.append("<client-name>")
                // Device registration always sends this fixed client name and resend-issues 0, and
                // it passes the same name to completeServiceSetup.
                xml.append("My Phone")
                xml.append("</client-name>")
                xml.append("<resend-issues>0</resend-issues>")
                request.body = xml.toString()

                try {
                    return completeServiceSetup(url, "My Phone", request, Service.ActivationType.DeviceAccount)
                } catch (e: ResponseException) {
                    Timber.e(e)
                    // Only status 206 is retried, and any other response error reaches the caller
                    // unchanged.
                    if (e.statusCode != 206) {
                        throw e
                    }
                    attempt = credentials.nextRegistrationAttempt()
                }
            }
        }
        throw InvalidResponseException()
    }

    /** Same as [registerDevice]. */
    fun registerService(url: String?, serviceName: String): Service = registerDevice(url, serviceName)

    /**
     * Activates a signed-in account from a ticket key. A service already held as a registered user
     * under that name is returned without a request.
     */
    fun registerByKey(url: String?, serviceName: String, ticket: String, clientName: String): Service {
        synchronized(lock) {
            val existing = serviceRepository.getService(serviceName)
            if (existing?.isRegisteredUser() == true) {
                return existing
            }
            var xml = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>"
            xml += "<authentication><ticket-key>" + TextUtils.htmlEncode(ticket) + "</ticket-key>"
            xml += "<client-number>" + credentials.clientNumber() + "</client-number>" + "<device-username>" + TextUtils.htmlEncode(
                credentials.deviceUserName
            ) + "</device-username>" + "</authentication><client-name>" + TextUtils.htmlEncode(
                clientName
            ) + "</client-name>"
            val request = ServiceRequest("register-by-key", false)
            // The request is sent with authorized false and activation type RegisteredUser, so
            // completeServiceSetup stores the returned activation id as the account token.
            request.authorized = false
            request.body = xml
            return completeServiceSetup(url, clientName, request, Service.ActivationType.RegisteredUser)
        }
    }

    /**
     * Builds the authentication and client-name elements for a user and password login. The user
     * name is trimmed of surrounding characters up to the space character, so "  ann " becomes
     * "ann", while the password is encoded as given. extra is inserted raw before the closing
     * authentication tag, so it must already be well-formed, escaped XML.
     */
    fun buildAuthorizationXml(username: String, password: String, clientName: String, extra: String): String {
        val xml = StringBuilder()
        xml.append("<authentication>")
        xml.append("<user-name>")
        xml.append(TextUtils.htmlEncode(username.trim { it <= ' ' }))
        xml.append("</user-name>")
        xml.append("<user-password>")
        xml.append(TextUtils.htmlEncode(password))
        xml.append("</user-password>")
        xml.append("<client-number>")
        xml.append(credentials.clientNumber())
        xml.append("</client-number>")
        xml.append("<device-username>")
        xml.append(TextUtils.htmlEncode(credentials.deviceUserName))
        xml.append("</device-username>")
        xml.append(extra)
        xml.append("</authentication>")
        xml.append("<client-name>")
        xml.append(TextUtils.htmlEncode(clientName))
        xml.append("</client-name>")
        return xml.toString()
    }

    /**
     * Signs a service out: the token is kept in the session first, then the unregister request is
     * sent. Errors from either step are only logged, and the finally block always removes the
     * service from the repository and clears its token. A null service does nothing.
     */
    fun deauthorize(service: Service?, notifyListeners: Boolean) {
        if (service != null) {
                try {
                    // The token is captured only for an active service, and completeServiceSetup
                    // later reads it from the session for token migration.
                    if (service.isActive()) {
                        userSession.authToken = AuthService.getToken(service)
                    }
                } catch (e: AuthService.TokenRetrievalException) {
                    Timber.e(e)
                }
                try {
                    ServiceRequest("unregister", false).execute(service, null)
                } catch (e: Exception) {
                    Timber.e(e)
                } finally {
                    val message = "deauthorize | service == " + service.toString()
                    val tree = Timber.Forest
                    tree.tag(TAG)
                    tree.d(message)
                    serviceRepository.removeService(service.serviceName(), notifyListeners)
                    AuthService.clearToken(service)
                }
        }
    }

    /**
     * Sends a prepared registration request and turns the reply into a stored, current Service.
     * The caller builds the body, requestUrl is passed to execute, and a non-empty requestUrl
     * marks the service as using a custom URL.
     */
    fun completeServiceSetup(requestUrl: String?, clientName: String?, request: ServiceRequest, type: Service.ActivationType): Service {
        // There is one holder per reply field. The listeners below tie each holder to an element,
        // and the values are read back from the holders after execute returns.
        val activationNumber = ClickedFlag<Any?>()
        val activationId = ClickedFlag<Any?>()
        val serviceUrl = ClickedFlag<Any?>()
        val baseApplicationUrl = ClickedFlag<Any?>()
        val serviceName = ClickedFlag<Any?>()
        val displayServiceName = ClickedFlag<Any?>()
        val userName = ClickedFlag<Any?>()
        val firstName = ClickedFlag<Any?>()
        val lastName = ClickedFlag<Any?>()
        val logonName = ClickedFlag<Any?>()
        val photoUrl = ClickedFlag<Any?>()
        val accountNumber = ClickedFlag<Any?>()
        val internalRefNumber = ClickedFlag<Any?>()
        val root: Element = request.rootElement
        root.getChild("activation-number").setEndTextElementListener(
            AccountNameListener(activationNumber)
        )
        root.getChild("activation-id").setEndTextElementListener(
            AccountTokenListener(activationId)
        )
        root.getChild("service-url").setEndTextElementListener(
            ProfileTextListener(serviceUrl, 0)
        )
        root.getChild("baseapplication-url").setEndTextElementListener(
            ProfileTextListener(baseApplicationUrl, 0)
        )
        root.getChild("service-name").setEndTextElementListener(
            ProfileMultiTextListener(serviceName, 0)
        )
        root.getChild("display-service-name").setEndTextElementListener(
            DeviceTextListener(displayServiceName)
        )
        // user-name is bound both at the top level and under user-profile, and both write to the
        // same holder.
        root.getChild("user-name").setEndTextElementListener(ValueTextListener(userName, 0))
        val userProfile = root.getChild("user-profile")
        userProfile.getChild("first-name").setEndTextElementListener(
            EndTextDispatcher(firstName, 0)
        )
        userProfile.getChild("last-name").setEndTextElementListener(
            FieldTextListener(lastName, 0)
        )
        userProfile.getChild("user-name").setEndTextElementListener(
            AccountNameListener(userName)
        )
        userProfile.getChild("logon-name").setEndTextElementListener(
            ProfileDateListener(logonName, 0)
        )
        userProfile.getChild("profile-photo-url").setEndTextElementListener(
            ProfileTextListener(photoUrl, 0)
        )
        userProfile.getChild("account-number").setEndTextElementListener(
            ProfileTextListener(accountNumber, 0)
        )
        userProfile.getChild("internal-ref-number").setEndTextElementListener(
            ProfileBoolListener(internalRefNumber, 0)
        )
        // Blocks while the reply is fetched and parsed. Response errors throw here, and
        // registerDevice relies on this to see status 206.
        request.execute(null, requestUrl)
        // activation-number and service-url are checked here. service-name and activation-id are
        // cast as non-null below, so their absence also makes setup throw.
        if (activationNumber.value == null || serviceUrl.value == null) {
            throw InvalidResponseException()
        }
        var parsedAccountNumber: Long
        try {
            // A missing or non-numeric account number, such as null or "A12", is logged and stored
            // as -1.
            parsedAccountNumber = java.lang.Long.parseLong(accountNumber.value as String?)
        } catch (e: NumberFormatException) {
            Timber.e(e)
            parsedAccountNumber = -1L
        }
        val name = serviceName.value as String
        val activationNumberText = activationNumber.value as String
        val activationIdText = activationId.value as String
        val service = Service()
        service.accountNumber = parsedAccountNumber
        service.name = name
        service.displayName = displayServiceName.value as String?
        service.clientName = clientName
        service.url = serviceUrl.value as String?
        service.applicationUrl = if (TextUtils.isEmpty(baseApplicationUrl.value as String?) )
            "http://www.reader-service.example/reader/" else baseApplicationUrl.value as String?
        service.userName = userName.value as String?
        service.activationNumber = activationNumberText
        service.activationType = type
        service.activationId = activationIdText
        service.logonName = logonName.value as String?
        service.fullName = String.format("%s %s", (firstName.value as String?) ?: "", (lastName.value as String?) ?: "").trim { it <= ' ' }
        service.photoUrl = photoUrl.value as String?
        service.setSourceUrl(requestUrl)
        Service.applyInternalRefNumber(service, internalRefNumber.value as String?)
        try {
            // The service is the default when the locale manager's primary service name matches
            // its name, ignoring case. Any failure is logged and leaves isDefault unchanged.
            service.isDefault = AppContainer.getInstance().localeManager.primaryServiceName.equals(name, true)
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Fetched only after the service's fields are set, since it is derived from the service,
        // and before the row is written, which keeps it.
        service.onlineViewUrl = BaseUrlLoader.fetchBaseUrl(service)

        val values = ContentValues()
        values.put("name", service.serviceName())
        values.put("display_name", service.displayTitle())
        values.put("client_name", service.clientName)
        values.put("url", service.url)
        values.put("application_url", service.applicationUrl)
        values.put("user_name", service.userName)
        values.put("activation_number", service.activationNumber)
        // The activation type is stored as 1 for a registered user and 0 for a device account.
        values.put("activation_type", if (service.isRegisteredUser()) 1 else 0)
        values.put("activation_id", service.currentActivationId())
        values.put("online_view_url", service.onlineViewUrl)
        values.put("logon_name", service.logonName)
        values.put("full_name", service.fullName)
        values.put("photo_url", service.photoUrl)
        values.put("account_number", service.accountNumber)

        // The user_info column is written only when the service has user info.
        service.userInfo?.let {
            values.put("user_info", it.toJson().toString())
        }
        var rowId = -1L
        try {
            // Delete then insert keeps one row per name, in one transaction; if either throws, the
            // old row stays and setup stops.
            val db = AppContainer.getInstance().databaseHelper.database()
            db.beginTransaction()
            try {
                db.delete("services", "name=?", arrayOf(service.serviceName()))
                rowId = db.insertOrThrow("services", null, values)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        }

        // rowId is the inserted row's id here, because any database failure was rethrown above.
        service.id = rowId
        // A signed-in user's REST calls carry the activation id the reply gave as the account token.
        if (service.isRegisteredUser()) {
            AuthService.setToken(service, activationIdText, 0L)
        }
        // An empty or null requestUrl leaves the custom-URL flag untouched.
        if (!TextUtils.isEmpty(requestUrl)) {
            service.setUsesCustomUrl(true)
        }
        // The session's current service must be set before currentService() is read on the next
        // line.
        userSession.service = service
        val token = userSession.authToken
        // Migration runs only when a token was kept, for example by deauthorize, and the new
        // service is both the default and a registered user. blockingAwait rethrows a migration
        // error, which stops setup before the save below.
        if (token != null && userSession.currentService().isDefault && userSession.currentService().isRegisteredUser()) {
            // Runs the token migration and blocks until it completes.
            val migration =
                Observable.fromIterable(userSession.client).flatMapCompletable(MigrationMapper(TokenMigration(token, userSession), 0))
                    .observeOn(Schedulers.io())
            migration.blockingAwait()
        }
        // The device config is saved and the service published to the repository only after any
        // migration has finished.
        credentials.save()
        serviceRepository.services.put(service.serviceName(), service)
        serviceRepository.notifyServicesChanged()
        val latch = CountDownLatch(1)
        // onErrorComplete turns a failed account info request into a completion, so failure and
        // success reach CountDownAction the same way.
        Completable.fromSingle(AccountApi.getAccountInfo(service)).onErrorComplete()
            .subscribe(CountDownAction(latch))
        // Waits up to a minute for the account info request to finish.
        try {
            // The await result is ignored, so setup continues after a timeout. An interrupt is
            // logged and not rethrown.
            latch.await(60L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Timber.e(e)
        }
        val productSource =
            SubscriptionStatusApi.getSubscriptionStatusAsync(service)
        val errorHandler =
            LoggingErrorConsumer.instance
        val onComplete = CompletionCallback.instance
        // Subscription status is requested without waiting for it. Emitted values are ignored,
        // errors go to the logging consumer, and completion goes to the shared callback.
        productSource.subscribe({ }, errorHandler, CallbackAdapter(onComplete, 2))
        serviceRepository.registrationListener.onServiceRegistered(service)
        // Any pending payment info is posted once with the new service and then cleared, so a
        // later registration does not post it again.
        EventBus.instance.post(PaymentState(service, serviceRepository.pendingPaymentInfo))
        serviceRepository.pendingPaymentInfo = null
        return service
    }

    companion object {
        /**
         * This tag is used only for the debug line that deauthorize writes.
         */
        private val TAG = "AuthorizationManager"
    }
}
