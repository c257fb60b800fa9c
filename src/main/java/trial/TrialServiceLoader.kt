/*
 * Turns a Service into the single source of its bundles from BundleRepository, so an Rx chain can
 * flatMap a service into its bundle list.
 */
package trial

import app.catalog.BundleRepository
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** The bundles the service sells. */
class TrialServiceLoader(private val trialManager: TrialManager) : Function<Service, SingleSource<List<Bundle>>> {
    override fun apply(service: Service): SingleSource<List<Bundle>> = BundleRepository.getBundles(service)
}
