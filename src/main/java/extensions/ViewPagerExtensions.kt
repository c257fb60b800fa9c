package extensions

import androidx.viewpager.widget.ViewPager

/** Runs [action] with the position of each page the pager settles on. */
fun ViewPager.onPageSelected(action: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = action(position)
    })
}
