package callbacks

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment callbacks a screen registers with a router: each registered callback hears every
 * fragment that the router attaches, with its fragment manager and context.
 */
class CallbackRegistry : FragmentManager.FragmentLifecycleCallbacks() {

    private val callbacks = ArrayList<(FragmentManager, Fragment, Context) -> Unit>()

    fun register(callback: (FragmentManager, Fragment, Context) -> Unit) {
        callbacks.add(callback)
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        for (callback in callbacks) callback(fm, f, context)
    }
}
