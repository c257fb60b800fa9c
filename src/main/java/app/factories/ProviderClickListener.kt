/*
 * Does one of two things by branch. Branch 0 starts sign-in on an AuthorizationFragment with the
 * AuthProvider in extra. Any other value opens the account page through a MainMenuController for
 * the RouterFragment in extra.
 */
package app.factories

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import menu.MainMenuController
import menu.MenuController
import providers.AuthProvider

class ProviderClickListener(val target: Any?, val extra: Any?, val branch: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (branch) {
            0 -> (this.target as AuthorizationFragment).signInWith(this.extra as AuthProvider)
            else -> {
                // The target must be a MainMenuController, not just any MenuController, or the
                // cast fails.
                val menuController: MenuController = this.target as MainMenuController
                menuController.navigationController.navigateToAccount(this.extra as RouterFragment)
            }

        } }
}
