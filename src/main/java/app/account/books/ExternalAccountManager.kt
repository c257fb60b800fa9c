/*
 * Keeps the external account configuration and matches it to registered providers. On
 * construction, a cached config is read from app-private storage. A fresh config is fetched when a
 * service is already current, or later when a payment becomes active and nothing has loaded yet.
 * Each fetched config is emitted on configSubject and written back to the file. Section lookups
 * read the latest emitted config, so they return an empty map until one arrives.
 */
package app.account.books

import accounts.ExternalAccountProvider
import android.content.Context
import android.content.Intent
import app.catalog.ImageUrls
import bus.EventBus
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager
import events.PaymentState
import utils.RxUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class ExternalAccountManager(val context: Context, serviceManager: ServiceManager) {
    /**
     * Name of the cache file, set to this class's simple name; ReadConfigCallable and
     * WriteConfigCallable both use it.
     */
    var fileName: String
    /**
     * Holds the latest config, from the cache or the network, which later lookups read.
     */
    val configSubject: BehaviorSubject<JsonElement> = BehaviorSubject.create()
    /**
     * Set only after a network fetch succeeds, so payment events stop triggering fetches; a cache
     * read does not set it.
     */
    var loaded = false

    /**
     * Registered providers keyed by id; insertion order sets the order of every section result.
     */
    val providers = LinkedHashMap<String, ExternalAccountProvider>(3)

    init {
        fileName = ExternalAccountManager::class.java.getSimpleName()

        // The BiConsumer gets a null element when the read fails, for example when there is no
        // cache file yet, so nothing is emitted and the error is dropped.
        Single.fromCallable(ReadConfigCallable(this)).subscribeOn(Schedulers.io())
            .subscribe(Function2Adapter { element, _ ->
                (element as JsonElement?)?.let { configSubject.onNext(it) }
            })

        if (serviceManager.currentService != null) {
            observeConfig()
        }

        // Each active payment event refetches until a fetch succeeds.
        EventBus.instance.listen(PaymentState::class.java).filter { event: PaymentState -> event.state.isActive && !loaded }
            .subscribe {
                observeConfig()
            }
    }

    /**
     * Only a non-null config counts: it marks loaded, is emitted, and is saved in the background
     * without waiting for the write.
     */
    fun observeConfig(): Disposable = ImageUrls.getClientConfig()
        .subscribe { element: JsonElement?, _: Throwable? ->
            element?.let {
                loaded = true
                configSubject.onNext(it)
                RxUtils.subscribeAndForget(Single.fromCallable(WriteConfigCallable(this, it)).subscribeOn(Schedulers.io()))
            }
        }

    /**
     * Reads ui.<section>.externalSystems, whose entries carry a name and an isPrimary flag. It
     * returns the registered providers named there, in registration order, and sets each one's
     * primary flag as it goes. For example, if providers b and a are registered in that order and
     * the config lists {a, true} and {c, false}, the result is {a} and a becomes primary.
     * Providers the config does not name are left out and keep their old flag.
     */
    fun getProvidersForSection(section: String): Map<String, ExternalAccountProvider> {
        return ((configSubject.value
            ?.let { if (it !is JsonObject) return mapOf() else it })
            ?.let { configJson ->
                val externalSystems = configJson
                    .asJsonObject
                    .getAsJsonObject("ui")
                    .getAsJsonObject(section)
                    .getAsJsonArray("externalSystems")

                LinkedHashMap<String, ExternalAccountProvider>(providers.size)
                    .also { prioritizedProviders ->
                        HashMap<String, Boolean>()
                            .also {
                                // For a name listed twice, the later entry's isPrimary wins.
                                externalSystems.forEach { element ->
                                    with(element.asJsonObject) {
                                        val name = get("name").asString
                                        val isPrimary = get("isPrimary").asBoolean
                                        it[name] = isPrimary
                                    }
                                }
                            }
                            .apply {
                                providers.values.forEach { provider ->
                                    if (containsKey(provider.id)) {
                                        provider.setPrimary(get(provider.id) ?: false)
                                        prioritizedProviders[provider.id] = provider
                                    }
                                }
                            }
                    }
            }) ?: mapOf()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every manage-account provider in the current config receives the result.
        getManageAccountProviders().values.forEach { it.onActivityResult(requestCode, resultCode, intent) }
    }

    fun getProvider(name: String): ExternalAccountProvider? {
        return getManageAccountProviders()[name]
    }

    /** Same as [getProvider]. */
    fun findProvider(name: String?): ExternalAccountProvider? = name?.let { getProvider(it) }

    /** Same as [onActivityResult]. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) = onActivityResult(requestCode, resultCode, intent)

    fun hasSingleSignInProvider(): Boolean {
        // Each call rebuilds the map and resets primary flags. The result is true only for exactly
        // one sign-in provider that is primary.
        return getSignInProviders().size == 1 && getSignInProviders().values.first().isPrimary()
    }

    fun getSignInProviders() = getProvidersForSection("signIn")

    fun getManageAccountProviders() = getProvidersForSection("manageAccount")

    fun addProvider(provider: ExternalAccountProvider) {
        // An id that is already present is replaced, but it keeps its original position in the
        // order.
        providers[provider.id] = provider
    }

    /** The manage-account providers; all of them. */
    fun allServices(): List<ExternalAccountProvider> = getManageAccountProviders().values.toList()

    /** The manage-account providers a restricted environment offers: the primary ones. */
    fun restrictedServices(): List<ExternalAccountProvider> = getManageAccountProviders().values.filter { it.isPrimary() }

    enum class AccountAction {
        signup, sharing
    }
}
