/*
 * Ignores the fragment manager, fragment and context it receives; PublicationsSearchFragment
 * registers it as a callback.
 */
package app.pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object NoOpFragmentCallback : (FragmentManager, Fragment, Context) -> Unit {
    override fun invoke(p1: FragmentManager, p2: Fragment, p3: Context) {}
}
