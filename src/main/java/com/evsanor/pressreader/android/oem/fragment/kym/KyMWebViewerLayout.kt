package com.evsanor.pressreader.android.oem.fragment.kym

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kym.KymPage

/**
 * The KYM web page shown in a screen's header (the home screen's collapsing toolbar). The page
 * addresses are set in [pageUrls] by whoever knows the KYM content; a page without an address
 * shows nothing.
 */
class KyMWebViewerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val webView: WebView = WebView(context)

    /** The address shown for each page. */
    val pageUrls: MutableMap<KymPage, String> = HashMap()

    /** The page shown last; null before any. */
    var currentPage: KymPage? = null
        private set

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.setBackgroundColor(0)
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Shows the KYM content of the page, or a blank view when it has no address. */
    fun loadPageContent(page: KymPage) {
        currentPage = page
        webView.loadUrl(pageUrls[page] ?: "about:blank")
    }
}
