package trial

import android.view.View
import app.fragment.order.BaseSplashFragment

/**
 * "Try for free" on the splash: the device check registers this device with the default service.
 * [kind] is the call site's number.
 */
class TryForFreeClickListener(private val splash: BaseSplashFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) = splash.startDeviceCheck()
}
