/*
 * Combines the catalog bundle resource and the user bundle resource into one resource of pairs,
 * used as the combineLatest function in the controller. Each state wins in a fixed order, and only
 * two successes produce pairs, matched by bundle id.
 */
package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.ui2.Resource
import app.ui2.ResourceStates
import app.userbundles.UserBundle
import io.reactivex.rxjava3.functions.BiFunction

object BundleMerger : BiFunction<Resource<List<Bundle>>, Resource<List<UserBundle>>, Resource<List<Pair<UserBundle, Bundle>>>> {

    override fun apply(
        resourceBundle: Resource<List<Bundle>>,
        resourceUser: Resource<List<UserBundle>>
    ): Resource<List<Pair<UserBundle, Bundle>>> {
        // Order of precedence is Empty, Loading, Error, then Success; for example Loading bundles
        // with Error user bundles give Loading.
        if (resourceBundle is Resource.EmptyResource || resourceUser is Resource.EmptyResource) {
            return Resource.EmptyResource()
        }
        if (ResourceStates.isLoading(resourceBundle) || ResourceStates.isLoading(resourceUser)) {
            return Resource.LoadingResource()
        }
        if (ResourceStates.isError(resourceBundle) || ResourceStates.isError(resourceUser)) {
            return Resource.ErrorResource(
                ResourceStates.mergeError(resourceBundle, resourceUser),
                ResourceStates.mergeErrorMessage(resourceBundle, resourceUser)
            )
        }
        if (!ResourceStates.isSuccess(resourceBundle) || !ResourceStates.isSuccess(resourceUser)) {
            return Resource.EmptyResource()
        }

        // Pair each user bundle with the catalog bundle of the same id
        val pairs = resourceUser.data?.mapNotNull { userBundle ->
            val matchingBundle = resourceBundle.data?.firstOrNull { it.id.toInt() == userBundle.bundle.id }
            matchingBundle?.let { userBundle to it }
        }

        return if (pairs == null) {
            Resource.EmptyResource()
        } else {
            Resource.SuccessResource(pairs, false)
        }
    }
}
