package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.util.AttributeSet
import com.evsanor.pressreader.android.view.PageWebLayout
import kym.KymPage

/**
 * The KYM web page shown in a screen's header (the home screen's collapsing toolbar); the page
 * addresses are set in pageUrls by whoever knows the KYM content.
 */
class KyMWebViewerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PageWebLayout<KymPage>(context, attrs) {

    /** The page shown last; null before any. */
    var currentPage: KymPage? = null
        private set

    /** Shows the KYM content of the page, or a blank view when it has no address. */
    fun loadPageContent(page: KymPage) {
        currentPage = page
        show(page)
    }

    companion object {
        /** The text of the page at [url], read on the caller's thread (a callable's). */
        @JvmStatic
        fun readContent(layout: KyMWebViewerLayout, url: String): String = java.net.URL(url).readText()

        /** What [function] makes of [value]: the step an Rx function adapter (`trial.FunctionMapper`) hands on. */
        @JvmStatic
        fun applyFunction(function: (Any?) -> Any?, value: Any?): Any? = function(value)

        /** Same as [applyFunction], under the name `app.bookstore.TranslateClickListener` kind 1 calls. */
        @JvmStatic
        fun mapResult(function: (Any?) -> Any?, value: Any?): Any? = applyFunction(function, value)
    }
}
