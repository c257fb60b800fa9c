package viewmodel

import io.reactivex.functions.BiPredicate
import publications.hub.PublicationsHubViewModel

/** An update of the services that leaves the hub's current service as it was is not a change. */
class ServicesUpdatedFilter(private val viewModel: PublicationsHubViewModel) : BiPredicate<Long, Long> {
    override fun test(previous: Long, current: Long): Boolean = previous == current
}
