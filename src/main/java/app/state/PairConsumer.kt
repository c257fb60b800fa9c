/*
 * Handles pair events according to dispatchType. A value of 0 refreshes an ArticleStateController,
 * and any other value updates an ArticlePresenter's current item.
 */
package app.state

import android.util.Pair
import app.article.ArticlePresenter
import app.article.model.ArticleItem
import app.bus.AppEventBus
import app.events.EventDispatcher
import app.loading.LoadingRetryListener
import java.util.Objects

class PairConsumer(
    val target: Any,
    val dispatchType: Int
) : EventDispatcher.Listener {
    override fun accept(pair: Any?) {
        when (dispatchType) {
            0 -> {
                val stateController = target as ArticleStateController
                pair as Pair<*, *>
                // With the hotzone enabled the full article state is updated; otherwise only
                // refreshState runs. The pair's contents are never read on this path.
                if (stateController.hotzoneController.hotzoneState.isEnabled) {
                    stateController.updateArticleState()
                } else {
                    stateController.refreshState()
                }
            }
            else -> {
                val presenter = target as ArticlePresenter
                val t = pair as Pair<*, *>
                // The refresh and retry event run only when the incoming pair's first element
                // differs from current. current then takes the pair's first element.
                if (!Objects.equals(t.first, presenter.current)) {
                    // The cast accepts null, so a pair whose first element is null clears current
                    // when current was set.
                    presenter.current = t.first as ArticleItem?
                    presenter.refresh()
                    AppEventBus.bus.post(LoadingRetryListener())
                }
            }
        }
    }
}
