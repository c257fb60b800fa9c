/*
 * Click listener whose action code picks the behaviour. Code 0 opens the publication chooser from
 * a HomeFragment, and any other code forwards the click to an ArticleToolsBlock.Listener's
 * onMoreClick, which needs a non-null view.
 */
package app.home

import android.view.View
import bus.EventBus
import app.events.HubRefreshEvent
import app.hub.HomeAction
import app.hub.HomeViewModel
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SwitchingClickListener(private val target: Any, private val action: Int) : android.view.View.OnClickListener {
  override public fun onClick(view: View?) {
    when (action) {
      0 -> {
        val viewModel: HomeViewModel = (target as HomeFragment).viewModel
        // Emits ShowChooser through notificationPermissionGrantedEvent and marks the chooser
        // Opened. Clearing actionStateDisposable cancels a pending onChooserClosed from
        // BaseHomeFragment.onControllerResult and any earlier refresh subscription.
        viewModel.notificationPermissionGrantedEvent.setValue(HomeAction.ShowChooser())
        viewModel.chooserState = HomeViewModel.ChooserState.Opened
        viewModel.actionStateDisposable.clear()
        // While the chooser is open, hub refresh events are debounced by one second, so a burst
        // becomes a single onChooserRefresh call with the last event, delivered on the main
        // thread.
        viewModel.actionStateDisposable.add(
            EventBus.instance
                .listen(HubRefreshEvent::class.java)
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.onChooserRefresh(it) })
      }
      else -> {
        (target as ArticleToolsBlock.Listener).onMoreClick(view!!)
      }
    }
  }
}
