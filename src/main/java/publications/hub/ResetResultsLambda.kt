/*
 * On sign-out the hub's UI state is set to an empty resource, clearing whatever sections were
 * shown.
 */
package publications.hub

import account.SignOutEvent
import app.ui2.Resource
import com.evsanor.pressreader.android.publications.model.HubItemView

class ResetResultsLambda(private val owner: PublicationsHubViewModel) : Function1<SignOutEvent, Unit> {
    override fun invoke(result: SignOutEvent) {
        owner.uiStateFlow.value = Resource.EmptyResource<List<HubItemView<*>>>()
    }
}
