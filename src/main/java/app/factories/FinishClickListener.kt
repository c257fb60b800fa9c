/*
 * Closes the authorization screen on click, after hiding the soft keyboard.
 */
package app.factories

import android.view.View
import utils.Keyboard

class FinishClickListener(val host: AuthorizationFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        Keyboard.hide(view)
        host.finish()
    }
}
