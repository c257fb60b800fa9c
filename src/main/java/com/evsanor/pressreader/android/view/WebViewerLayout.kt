package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import ui.WebPageOverlay

/**
 * A web view laid over a newspaper page (the cover or the last page). The page addresses are set
 * in [pageUrls] by whoever knows the overlay content; a page without an address shows nothing.
 */
class WebViewerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val webView: WebView = WebView(context)

    /** The address shown for each overlaid page. */
    val pageUrls: MutableMap<WebPageOverlay, String> = HashMap()

    var currentPage: WebPageOverlay = WebPageOverlay.NONE
        private set

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.setBackgroundColor(0)
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Shows the content for the given page, or clears the view for [WebPageOverlay.NONE]. */
    fun loadPageContent(page: WebPageOverlay) {
        currentPage = page
        val url = pageUrls[page]
        if (page == WebPageOverlay.NONE || url == null) {
            webView.loadUrl("about:blank")
        } else {
            webView.loadUrl(url)
        }
    }
}
