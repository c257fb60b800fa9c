package reader

import com.evsanor.pressreader.android.NewspaperView

/** After a configuration change, lays the drawer panel out again and re-applies the drawer lock. */
class DrawerRefreshTask(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (view.isFinishing) return
        view.drawerPanel?.requestLayout()
        view.updateDrawerLock()
    }
}
