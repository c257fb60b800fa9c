package app.pager

import android.view.MotionEvent
import android.view.View
import databinding.FragmentSearchBinding

/** A touch on the results drops the search field's focus (and the keyboard); the touch goes on. */
class SearchTouchListener(
    private val fragment: PublicationsSearchFragment,
    private val binding: FragmentSearchBinding
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            binding.searchView.unfocusIfFocused()
        }
        return false
    }
}
