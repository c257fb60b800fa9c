/*
 * Value 0 presses back on the base activity found from the panel's context. Any other value sends
 * a Back action to the Routable's view model.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import common.AppComponentProvider
import routing.Routable
import routing.RouterAction

class NavigationBackClickListener(val instance: Any, val func: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (func){
            0 -> AppComponentProvider.getBaseActivity((instance as NewspaperViewNavigationPanel).context).onBackPressed()
            else -> (instance as Routable).viewModel.processAction(RouterAction.Back)
        }
    }
}
