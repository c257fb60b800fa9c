/*
 * Click listener whose type selects the action. Type 0 forwards the click to the
 * PublicationsHomeView's listener if one is set; every other type expands the target as a
 * SearchView.
 */
package app.home.holder

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.search.SearchView

class HomeClickListener(private val target: ViewGroup, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val homeView = target as PublicationsHomeView
                homeView.listener?.onClick(v!!)
            }
            else -> {
                (target as SearchView).expand(true)
            }
        }
    }
}
