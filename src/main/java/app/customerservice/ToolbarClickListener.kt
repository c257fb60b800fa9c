package app.customerservice

import android.view.View
import app.catalog3.IssueViewModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import toolbar.ToolbarEvent as FontClickListener

/**
 * Click listener whose action depends on [kind]:
 * 0 goes back in the customer service screen, 1 shares from the page toolbar,
 * any other value updates the issue download.
 */
class ToolbarClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // target must be the type matching kind; a wrong pair throws ClassCastException only
            // on click. A null routerFragment makes back do nothing.
            0 -> (target as CustomerServiceFragment).routerFragment?.handleBack()
            1 -> (target as PageViewToolbar)
                .postActionWithView(
                    FontClickListener.ToolbarButton.Share,
                    target.findViewById(R.id.tools_share)
                )
            else -> (target as IssueViewModel).updateDownload(2, false)
        }
    }
}
