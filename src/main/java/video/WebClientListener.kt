package video

import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evsanor.pressreader.android.view.BaseVideoView

/**
 * Web client of the embedded player: the player's pages load inside the player itself.
 */
class WebClientListener(
    private val playerView: BaseVideoView,
    private val parent: ViewGroup
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
