package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.kwongwah.android.R

/**
 * The navigation container fragment: it hosts a stack of child fragments in its own frame. Each
 * opened fragment is put on the child back stack, so handleBack() returns to the one before it.
 */
open class RouterFragment : Fragment() {

    /** The fragment's arguments; an empty bundle is attached when there are none. */
    val args: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        frame.id = R.id.router_fragment_container
        return frame
    }

    /** The child fragments, oldest first. */
    open fun getFragments(): List<Fragment> = childFragmentManager.fragments.toList()

    fun fragmentStack(): List<Fragment> = getFragments()

    fun fragmentCount(): Int = childFragmentManager.fragments.size

    /** True when at least one child fragment is shown. */
    open fun hasContent(): Boolean = fragmentCount() > 0

    val topFragment: Fragment?
        get() = childFragmentManager.fragments.lastOrNull()

    fun getBackStackSize(): Int = childFragmentManager.backStackEntryCount

    /** Shows the fragment on top of the stack. */
    fun openFragment(fragment: Fragment) {
        openFragment(fragment, null)
    }

    /** Shows the fragment on top of the stack, under the given back-stack name (may be null). */
    open fun openFragment(fragment: Fragment, route: String?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.router_fragment_container, fragment, route)
            .addToBackStack(route)
            .commitAllowingStateLoss()
    }

    fun showFragment(fragment: Fragment) = openFragment(fragment)

    /** Clears the stack and shows the fragment as its only entry. */
    open fun setRootFragment(fragment: Fragment) {
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        fm.beginTransaction()
            .replace(R.id.router_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    /** Pops the top fragment; false when there is nothing left to pop. */
    open fun handleBack(): Boolean {
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return true
        }
        return false
    }

    fun navigateUp(): Boolean = handleBack()

    /** Shows the fragment on top of the stack (same as [openFragment]). */
    fun navigate(fragment: Fragment) = openFragment(fragment)

    /** Empties the back stack, leaving the root fragment shown. */
    fun clearHistory() {
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** The popup fragment that shows this router, or null when the router is on the screen itself. */
    var popupHost: Fragment? = null
        private set

    /** The router is shown in [popup] (PopupFragment's own router). */
    fun attach(popup: Fragment?) {
        popupHost = popup
    }

    /** The router's popup [popup] goes away. */
    fun detach(popup: Fragment?) {
        if (popupHost === popup) popupHost = null
    }

    /** Same as [registerFragmentCallbacks]. */
    fun addCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) = registerFragmentCallbacks(callbacks)

    fun registerFragmentCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
    }
}
