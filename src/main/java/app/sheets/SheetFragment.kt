package app.sheets

import com.evsanor.pressreader.android.view.LoadingStatusView
import fragments.BaseFragment

/** A screen shown as a sheet over its router: it can show its loading state and be dismissed. */
open class SheetFragment : BaseFragment() {

    /** The sheet's loading / message view, once its view exists. */
    var loadingStatusView: LoadingStatusView? = null

    fun hideLoading() {
        loadingStatusView?.hide()
    }

    /** Closes the sheet, as going back does. */
    fun dismiss() {
        finish()
    }
}
