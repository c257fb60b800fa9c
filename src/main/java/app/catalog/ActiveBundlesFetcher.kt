/*
 * Fetches the user's active bundles: it builds a get-active-user-bundles request, attaches
 * listeners to the user-bundle element and its nested item elements, and executes the request
 * against the service. It returns the list it handed to BundleProductParser.
 */
package app.catalog

import app.bundles.UserBundle
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class ActiveBundlesFetcher(val service: Service) : Callable<List<UserBundle>> {

    override fun call(): List<UserBundle> {
        val bundles = mutableListOf<UserBundle>()
        val request = ServiceRequest("get-active-user-bundles", false)
        // Both listeners receive this holder, so the product parser and the item listener work
        // with the same reference.
        val userBundle = Ref.ObjectRef<UserBundle?>()

        request.root
                .getChild("user-bundles")
                .getChild("user-bundle")
                .apply {
                    setStartElementListener(BundleProductParser(bundles, userBundle))
                    getChild("bundle-items").getChild("item")
                            .setStartElementListener(BundleItemListener(userBundle, service))
                }

        request.execute(service, null)

        return bundles
    }
}
