package com.evsanor.pressreader.android.oem.fragment.kym

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Shows a KYM web page (the URL in the arguments under [ARG_URL]) in a web view, with a back
 * button above it. The back button (ViewClickHandler kind 0) steps back in the page history, and
 * from the first page closes the viewer.
 */
class KymWebViewerFragment : Fragment() {

    var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val back = ImageButton(context)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.setBackgroundResource(0)
        back.contentDescription = context.getString(androidx.appcompat.R.string.abc_action_bar_up_description)
        back.setOnClickListener(ViewClickHandler(this, 0))
        root.addView(back, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val web = WebView(context)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        webView = web

        val url = arguments?.getString(ARG_URL)
        if ((savedInstanceState == null || web.restoreState(savedInstanceState) == null) && !url.isNullOrEmpty()) {
            web.loadUrl(url)
        }
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /** Steps back in the page history; true when there was a page to go back to. */
    fun goBack(): Boolean {
        val web = webView ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    /** Closes the viewer: back in the router it was opened in, else off the activity's stack. */
    fun close() {
        val router = parentFragment as? RouterFragment
        if (router != null && router.handleBack()) {
            return
        }
        if (isAdded && parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            activity?.finish()
        }
    }

    companion object {
        const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(url: String): KymWebViewerFragment {
            val fragment = KymWebViewerFragment()
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }

        /** The back button's click: the previous page, or close the viewer from the first one. */
        @JvmStatic
        fun onViewClicked(fragment: KymWebViewerFragment, view: View?) {
            if (!fragment.goBack()) {
                fragment.close()
            }
        }
    }
}
