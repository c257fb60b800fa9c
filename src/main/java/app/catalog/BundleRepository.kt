package app.catalog

import app.bundles.UserBundle
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import tu.a_2
import xt.u_2

object BundleRepository {

    /**
     * Each call builds a new fetcher with its own listeners and list, so calls share no parse
     * state.
     */
    fun getBundles(service: Service): u_2<List<Bundle>> =
            u_2.q(BundlesFetcher(service))
                    .C(a_2.c)

    fun getActiveUserBundles(service: Service): u_2<List<UserBundle>> =
            u_2.q(ActiveBundlesFetcher(service))
                    .C(a_2.c)
}
