package app.popup2

import android.content.Intent
import fragments.BaseFragment

/**
 * Receives the result of a screen it opened: the opened fragment, set up with
 * [BaseFragment.setCustomTargetController], hands its result here when it finishes. The
 * fragment's [BaseFragment.requestCode] tells which request the result answers.
 */
interface NavigationCallback {

    /** Returns true when the result was handled. */
    fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean

    /** The screen's main-menu tab was chosen again while the screen is shown; nothing by default. */
    fun onNavigateUp() {
    }
}
