/*
 * Loads all bundles for a service and flags which ones can renew through the service account
 * balance. One get-bundles request carries two listener trees. Bundle elements go to BundleParser,
 * their cid items go to CidItemListener through the shared bundle holder, and bundle groups add
 * identifiers to canRedeemIdentifiers. The flags are set only after execute has returned.
 */
package app.catalog

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.layout.expunges.BundleGroupListener
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class BundlesFetcher(val service: Service) : Callable<List<Bundle>> {

    override fun call(): List<Bundle> {
        val bundleHolder = Ref.ObjectRef<Bundle?>()
        val orderCounter = Ref.LongRef()
        val bundles = mutableListOf<Bundle>()
        val canRedeemIdentifiers = mutableListOf<String>()

        val request = ServiceRequest("get-bundles", false)

        val bundleItem = request.root.getChild("bundles").getChild("bundle")
        val bundleGroupItem = request.root.getChild("bundle-groups").getChild("bundle-group")

        bundleItem.setStartElementListener(BundleParser(bundleHolder, service, orderCounter, bundles))
        bundleItem.getChild("cids")?.getChild("item")?.setStartElementListener(CidItemListener(bundleHolder))
        bundleGroupItem.setStartElementListener(BundleGroupListener(canRedeemIdentifiers, 1))
        request.execute(service, null)

        for (b in bundles) {
            // The test is inverted: a product id collected by the group listener gives false, and
            // any other product id gives true.
            val canRenewThroughServiceAccountBalance = !canRedeemIdentifiers.contains(b.productId)
            b.canRenewThroughServiceAccountBalance = canRenewThroughServiceAccountBalance
        }

        return bundles
    }
}
