/*
 * Callback that ignores its argument and reloads the hub view model's sections.
 */
package publications.hub

class RefreshLambda(val viewModel: PublicationsHubViewModel) : kotlin.jvm.functions.Function1<Any?, kotlin.Unit> {
    override fun invoke(obj: Any?) {
        viewModel.loadSections()
    }
}
