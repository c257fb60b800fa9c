package actions

import android.view.View
import app.home.BaseHomeFragment

/**
 * The home status view's retry button: loads the library from the server again and reloads the
 * hub. kind is the listener's action number (1 for this one).
 */
class RetryClickListener(private val fragment: BaseHomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = fragment.viewModel
        viewModel.refreshLibrary()
        viewModel.loadHub()
    }
}
