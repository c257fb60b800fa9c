package video

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import com.evsanor.pressreader.android.view.BaseVideoView

/**
 * Chrome client of the embedded web player: the page's own full-screen view is shown over the
 * reader's content and removed again when the page leaves full screen.
 */
class ChromeClientListener(
    private val playerView: BaseVideoView,
    private val parent: ViewGroup
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerView.mFullScreen = true
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        parent.removeView(view)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        playerView.mFullScreen = false
    }
}
