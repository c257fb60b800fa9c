package viewmodel

import io.reactivex.functions.BiPredicate
import publications.hub.PublicationsHubViewModel

/** A repeated purchase of the same product is no change for the hub. */
class PurchaseRefreshFilter(private val viewModel: PublicationsHubViewModel) : BiPredicate<String, String> {
    override fun test(previous: String, current: String): Boolean = previous == current
}
