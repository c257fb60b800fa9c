/*
 * Runs a postponed call chosen by deferredMethod. For 0 it casts target to RadioFragment and calls
 * dispatchTtsCheck; any other value passes target to SearchAutoComplete.runDeferred.
 */
package app.radio

import com.evsanor.pressreader.android.search.SearchAutoComplete

class DeferredAction(val target: Any, val deferredMethod: Int) : Runnable {
    override fun run() {

        when (deferredMethod) {
            0 -> {
                (target as RadioFragment).dispatchTtsCheck()
            }
            else -> SearchAutoComplete.runDeferred(target as SearchAutoComplete)
        }
    }
}
