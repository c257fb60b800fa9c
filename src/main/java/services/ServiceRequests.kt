package services

import app.catalog.AccountApi
import app.catalog.BundleRepository
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.Maybe
import io.reactivex.Single
import com.evsanor.pressreader.android.view.model.UserInfo

/** The requests about a service that starting a trial makes. */
object ServiceRequests {
    /** The bundles [service] sells; nothing without a service. */
    fun request(service: Service?): Maybe<List<Bundle>> =
        service?.let { BundleRepository.getBundles(it).toMaybe() } ?: Maybe.empty()

    /** [service] itself; an error without one. */
    fun requestService(service: Service?): Single<Service> =
        service?.let { Single.just(it) } ?: Single.error(IllegalStateException("No service"))

    /** The account of [service]'s user. */
    fun requestAccount(service: Service): Single<UserInfo> = AccountApi.getAccountInfo(service)
}
