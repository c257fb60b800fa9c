package signin

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import app.di.AppContainer

/**
 * Opens the sign-in screen: from a screen's button (the splash's "Sign in") or a dialog's button.
 * [target] is the fragment that asks; its result comes back to it. [kind] is the call site's number.
 */
class SignInClickListener(private val target: Any, val kind: Int) : View.OnClickListener,
    DialogInterface.OnClickListener {

    override fun onClick(view: View?) = open()

    override fun onClick(dialog: DialogInterface?, which: Int) = open()

    private fun open() {
        val navigator = AppContainer.getInstance().getCacheManager()
        if (target is Fragment) {
            navigator.showSignIn(target, false, false, null)
        } else {
            navigator.openSignIn(target as? Context)
        }
    }
}
