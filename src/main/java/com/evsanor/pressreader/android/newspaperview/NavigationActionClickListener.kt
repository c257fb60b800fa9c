/*
 * Value 0 turns off the panel's view-mode selection and then posts a text-view action. Any other
 * value has the order fragment's router navigate up, and does nothing when there is no router
 * fragment.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import order.OrderFragment
import toolbar.ToolbarEvent.ToolbarButton

class NavigationActionClickListener(val instance: Any, val func: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (func) {
            0 -> {
                val nvnp = (instance as NewspaperViewNavigationPanel)
                nvnp.setViewModeSelected(false)
                nvnp.postAction(ToolbarButton.TextView)
            }
            else -> {
                (instance as OrderFragment).routerFragment?.navigateUp()
            }
        }
    }
}
