/*
 * Wraps the two bundle fetchers in Singles that run the blocking call on the io scheduler. Nothing
 * is fetched until a subscriber arrives, and each subscription calls call() again, which builds a
 * new request.
 */
package app.catalog

import app.bundles.UserBundle
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object BundleRepository {

    fun getBundles(service: Service): Single<List<Bundle>> =
            Single.fromCallable(BundlesFetcher(service))
                    .subscribeOn(Schedulers.io())

    fun getActiveUserBundles(service: Service): Single<List<UserBundle>> =
            Single.fromCallable(ActiveBundlesFetcher(service))
                    .subscribeOn(Schedulers.io())
}
