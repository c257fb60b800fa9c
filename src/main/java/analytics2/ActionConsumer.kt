/*
 * Turns one RxJava Consumer into one of two actions, chosen by index: it either forwards each
 * value to a stored function or turns a clicked item into deep-link navigation.
 */
package analytics2

import app.di.AppContainer
import app.ui2.ClickedFlag
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import components.AppComponentProvider
import deeplinks.DeepLinkRouter
import io.reactivex.functions.Consumer

internal class ActionConsumer(
    private val second: Any,
    private val index: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when(index) {
            // For indexes 0 to 2, second must be a one-argument function, and t is passed to it
            // unchanged.
            0, 1, 2 -> {
                val f = second as (Any) -> Unit
                f(t)
            }
            else -> {
                val listener: DeepLinkRouter.Listener = second as DeepLinkRouter.Listener
                val clickedFlag: ClickedFlag = t as ClickedFlag

                // A flag with no item does nothing. Otherwise the item must be a DeepLinkItem, and
                // it is routed with primary and fallback router fragments built from the
                // listener's router context.
                if (clickedFlag.getItem() != null) {
                    val provide: RouterFragment =
                        AppComponentProvider.routerFragment(listener.router.context)
                    val provide2: RouterFragment =
                        AppComponentProvider.fallbackRouterFragment(
                            listener.router.context
                        )
                    AppContainer.getInstance().deepLinkNavigator
                        .navigate(provide, provide2, clickedFlag.getItem() as DeepLinkItem)
                }
            }
        }
    }
}
