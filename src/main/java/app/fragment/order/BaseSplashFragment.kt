package app.fragment.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.account.DeviceAuthorizer
import app.popup2.AlertUtilsKt
import app.popup2.NavigationCallback
import app.prompt.ActivityPrompt
import com.evsanor.pressreader.android.core.Service
import fragments.BaseFragment

/**
 * The first screen of a device that has no service yet. "Try for free" runs the device check
 * ([startDeviceCheck]), which registers the device with the default service; "Sign in" opens the
 * sign-in screen. The check shows its progress here ([showLoading]/[hideLoading]); its end and the
 * results of the screens opened from here go to [callbacks], the activity that hosts the splash.
 */
abstract class BaseSplashFragment : AlertUtilsKt(), NavigationCallback, DeviceAuthorizer.ProgressCallback,
    DeviceAuthorizer.ResultCallback {

    /** The host of the splash: it takes the splash's result (a service is now current) and moves on. */
    interface Callbacks {
        fun handleResult(fragment: AlertUtilsKt, closeFragment: Int, result: Intent?): Boolean
    }

    val callbacks: Callbacks?
        get() = activity as? Callbacks

    /** The device check of this splash; made on the first "Try for free". */
    private var authorizer: DeviceAuthorizer? = null

    abstract fun showLoading()

    abstract fun hideLoading()

    /** Returns true when the result was handled. */
    abstract fun handleResult(fragment: AlertUtilsKt, closeFragment: Int, result: Intent?): Boolean

    /** Runs the device check; a second tap while one runs is ignored by the authorizer. */
    fun startDeviceCheck() {
        val check = authorizer ?: ActivityPrompt(requireActivity()).also {
            it.progressCallback = this
            it.resultCallback = this
            authorizer = it
        }
        check.startDeviceCheck()
    }

    /** The splash starts idle: its logo and buttons show until a check runs. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideLoading()
    }

    override fun show() = showLoading()

    override fun hide() = hideLoading()

    /** The check ended: with a registered service the splash has done its part. */
    override fun onResult(success: Boolean, cause: Service?) {
        if (success) {
            handleResult(this, Activity.RESULT_OK, null)
        }
    }

    /** A screen opened from the splash (sign-in) finished with a result. */
    override fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean =
        handleResult(controller, resultCode, data)

    override fun onDestroyView() {
        // A check still running when the splash goes shows no more dialogs.
        authorizer?.let {
            it.terminated = true
            it.cancelPending()
        }
        authorizer = null
        super.onDestroyView()
    }
}
