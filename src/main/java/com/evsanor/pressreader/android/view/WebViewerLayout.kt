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
 * A web view that shows the address set for a page in [pageUrls] by whoever knows the content; a
 * page without an address shows nothing.
 */
open class PageWebLayout<P : Any> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val webView: WebView = WebView(context)

    /** The address shown for each page. */
    val pageUrls: MutableMap<P, String> = HashMap()

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.setBackgroundColor(0)
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Loads the page's address, or a blank page for null or a page without one. */
    protected fun show(page: P?) {
        webView.loadUrl(page?.let { pageUrls[it] } ?: "about:blank")
    }
}

/** A web view laid over a newspaper page (the cover or the last page). */
class WebViewerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PageWebLayout<WebPageOverlay>(context, attrs) {

    var currentPage: WebPageOverlay = WebPageOverlay.NONE
        private set

    /** Shows the content for the given page, or clears the view for [WebPageOverlay.NONE]. */
    fun loadPageContent(page: WebPageOverlay) {
        loadListener?.onLoadStart()
        currentPage = page
        show(if (page == WebPageOverlay.NONE) null else page)
    }

    /** The address of each publication page ([WebPageType]) set by whoever knows the content. */
    val publicationPageUrls: MutableMap<app.common.WebPageType, String> = HashMap()

    /**
     * Shows the [type] page of the publication [section] (its address with the cid and
     * [index]); a page without an address shows nothing.
     */
    fun loadPageContent(type: app.common.WebPageType, section: com.evsanor.pressreader.android.core.catalog.CatalogSection?, index: Int) {
        loadListener?.onLoadStart()
        currentPage = WebPageOverlay.NONE
        val url = publicationPageUrls[type]
        webView.loadUrl(if (url == null || section == null) "about:blank" else "$url?cid=${section.cid}&index=$index")
    }

    /** Told as a page loads: its start, its progress (0-100) and its title. */
    interface Listener {
        fun onLoadStart()
        fun onProgress(progress: Int)
        fun onTitle(title: String)
    }

    private var loadListener: Listener? = null

    /** Reports the loading of the pages this view shows (the web viewer screen's progress and title). */
    fun setListener(listener: Listener?) {
        webView.webChromeClient = if (listener == null) null else object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) = listener.onProgress(newProgress)
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) = listener.onTitle(title.orEmpty())
        }
        loadListener = listener
        listener?.onLoadStart()
    }

    @JvmName("webViewOf")
    fun getWebView(): android.webkit.WebView = webView

    /** The address of the page shown, or null. */
    fun getUrl(): String? = webView.url

    fun loadExternalResource(url: String?) {
        loadListener?.onLoadStart()
        webView.loadUrl(url ?: "about:blank")
    }

    /** Shows [html] as the page. */
    fun loadContent(html: String?) {
        loadListener?.onLoadStart()
        webView.loadDataWithBaseURL(null, html.orEmpty(), "text/html", "utf-8", null)
    }

    /** Shows the app's raw HTML resource [resId]; 0 shows a blank page. */
    fun loadInternalResource(resId: Int) {
        if (resId == 0) {
            loadListener?.onLoadStart()
            webView.loadUrl("about:blank")
        } else {
            loadContent(resources.openRawResource(resId).bufferedReader().use { it.readText() })
        }
    }
}
