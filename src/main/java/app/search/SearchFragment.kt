package app.search

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base of a search screen whose results are stepped through one at a time with next and previous
 * buttons. In a reversed (right-to-left) search the same button steps the other way.
 */
abstract class SearchFragment : Fragment() {

    /** True when the results run right to left, so "next" steps by -1. */
    var isReversed: Boolean = false

    /** Moves to the result [step] places away: 1 for the next one, -1 for the previous one. */
    abstract fun navigate(step: Int)

    /**
     * Closes the search screen by popping it off its fragment manager's back stack. [requestCode]
     * and [result] describe what the search hands back; none is handed back for 0 and null.
     */
    open fun popBackStack(requestCode: Int, result: Bundle?) {
        if (isAdded) {
            parentFragmentManager.popBackStack()
        }
    }
}
