package app.home

import android.view.View
import app.bus.EventBus
import app.events.HubRefreshEvent
import app.hub.HomeAction
import app.hub.HomeViewModel
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import java.util.concurrent.TimeUnit

/**
 * One listener for two target types, chosen by action. A target of the wrong type throws
 * ClassCastException.
 */
class SwitchingClickListener(private val target: Any, private val action: Int) : android.view.View.OnClickListener {
  override public fun onClick(view: View?) {
    when (action) {
      0 -> {
        val viewModel: HomeViewModel = (target as HomeFragment).viewModel
        viewModel.notificationPermissionGrantedEvent.k(HomeAction.ShowChooser())
        viewModel.chooserState = HomeViewModel.ChooserState.Opened
        viewModel.actionStateDisposable.d()
        // While the chooser is open, HubRefreshEvent is routed to onChooserRefresh, held in
        // actionStateDisposable.
        viewModel.actionStateDisposable.a(
            EventBus.instance
                .listen(HubRefreshEvent::class.java)
                .f(1L, TimeUnit.SECONDS)
                .p(tu.a_2.c)
                .j(yt.a_2.a())
                .k { viewModel.onChooserRefresh(it) })
      }
      else -> {
        (target as ArticleToolsBlock.Listener).onMoreClick(view!!)
      }
    }
  }
}
