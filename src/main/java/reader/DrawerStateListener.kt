package reader

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/** Gives the opened drawer panel the focus and takes it back when the drawer closes. */
class DrawerStateListener : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        drawerView.requestFocus()
    }

    override fun onDrawerClosed(drawerView: View) {
        drawerView.clearFocus()
    }
}
