package app.popup2

import android.content.Intent
import androidx.fragment.app.FragmentManager
import fragments.BaseFragment

/**
 * The base of the screens a purchase or an order opens over the current one (the payment options):
 * the base fragment with the payment's way of ending and of being shown.
 */
open class AuthorizationDialog : BaseFragment() {

    /** Ends the payment with [code], handing it to the screen that opened this one. */
    fun finishPayment(code: Int, data: Intent?) {
        finishWithResult(code, data)
    }

    /** Makes [target] the receiver of this screen's result when it takes results. */
    fun setResultTarget(target: BaseFragment?) {
        val handler = target as? navigation.ActivityResultHandler
        setCustomTargetController(target as? NavigationCallback ?: handler?.let {
            object : NavigationCallback {
                override fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean {
                    it.onActivityResultCompat(controller.requestCode, resultCode, data)
                    return true
                }
            }
        })
    }

    /** Shows this screen in [manager] under [tag]. */
    fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
