package fragments

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.di.AppContainer
import app.popup2.NavigationCallback
import com.evsanor.pressreader.android.core.RouterFragment
import navigation.AppComponentProvider

/**
 * Base of the reader's content fragments (text view, article details, gallery). The reader
 * forwards configuration changes to every BaseFragment in its router.
 */
open class BaseFragment() : Fragment() {

    /** A fragment made with its arguments (the web viewer's and the onboarding card's form). */
    constructor(arguments: Bundle?) : this() {
        this.arguments = arguments
    }

    /** The fragment's arguments; an empty bundle is attached when there are none. */
    val args: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    /** The main router of the activity that shows this fragment, or null. */
    fun getMainRouter(): RouterFragment? = AppComponentProvider.getMainRouter(activity)

    /** The router that hosts this fragment, or null when it is not shown in one. */
    val routerFragment: RouterFragment?
        get() = parentFragment as? RouterFragment

    /** The router that the screens and dialogs this fragment opens are shown in. */
    val dialogRouter: RouterFragment?
        get() = getMainRouter() ?: routerFragment

    /** The app's navigator, which opens screens. */
    val pageController: AppComponentProvider
        get() = AppContainer.instance.getCacheManager()

    /** The navigator, as the keeper of the main menu's selected tab. */
    val navController: AppComponentProvider
        get() = pageController

    /** The request code this fragment was opened with; -1 when it was not opened for a result. */
    var requestCode: Int = -1

    /** Where this fragment's result goes when it finishes with one; null for nowhere. */
    var targetController: NavigationCallback? = null
        private set

    fun setCustomTargetController(target: NavigationCallback?) {
        targetController = target
    }

    /** Hands the result to the target controller, then closes; true when the target handled it. */
    fun finishWithResult(resultCode: Int, data: Intent?): Boolean {
        val handled = targetController?.onControllerResult(this, resultCode, data) ?: false
        finish()
        return handled
    }

    /** The fragment that results and permission answers are handed on to (a popup's screen); none here. */
    open val topBaseFragment: BaseFragment?
        get() = null

    /** The activity when it is a BaseReaderActivity, otherwise null. */
    val activityAsBase: app.listeners2.BaseReaderActivity?
        get() = activity as? app.listeners2.BaseReaderActivity

    /** True once the fragment is being removed or its activity is finishing. */
    val isFinishing: Boolean
        get() = isRemoving || activity?.isFinishing ?: true

    /** Hides the keyboard of the window [token] names. */
    fun hideKeyboard(token: android.os.IBinder?) {
        val manager = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        manager?.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Closes this fragment: the router that hosts it goes back one step; the first screen of a
     * popup's router closes the popup; a fragment outside a router is removed from its fragment
     * manager.
     */
    open fun finish() {
        val router = parentFragment as? RouterFragment
        if (router != null && router.handleBack()) {
            return
        }
        val popup = router?.parentFragment as? BaseFragment
        if (popup != null) {
            popup.finish()
            return
        }
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
