/*
 * Switches the authorization fragment to page 2 on any click, passing false.
 */
package app.factories

import android.view.View

class ViewChangeClickListener(val host: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        host.showPage(2, false)
    }
}
