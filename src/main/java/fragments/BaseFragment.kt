package fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.core.RouterFragment
import navigation.AppComponentProvider

/**
 * Base of the reader's content fragments (text view, article details, gallery). The reader
 * forwards configuration changes to every BaseFragment in its router.
 */
open class BaseFragment : Fragment() {

    /** The fragment's arguments; an empty bundle is attached when there are none. */
    val args: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    /** The main router of the activity that shows this fragment, or null. */
    fun getMainRouter(): RouterFragment? = AppComponentProvider.getMainRouter(activity)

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
