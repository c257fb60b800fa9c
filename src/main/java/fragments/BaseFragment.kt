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

    /**
     * Closes this fragment: the router that hosts it goes back one step; a fragment outside a
     * router is removed from its fragment manager.
     */
    open fun finish() {
        val router = parentFragment as? RouterFragment
        if (router != null && router.handleBack()) {
            return
        }
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
