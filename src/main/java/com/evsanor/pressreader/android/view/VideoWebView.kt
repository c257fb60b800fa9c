/*
 * Shows a video inside a WebView, with a GestureView laid over the newspaper content. The
 * constructor inserts the GestureView into the given parent, builds a WebView with JavaScript
 * enabled sized to the given rect, and then positions everything through updateViewRect.
 * updateViewRect and the overridden setLayoutParams share videoLayoutParams, and every size change
 * is copied onto the WebView. play loads either a full URL or a YouTube embed. release blanks the
 * page and removes the GestureView from the parent.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import analytics.AnalyticsTracker
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di.AppContainer
import app.listeners2.RichMediaVideoData
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import video.ChromeClientListener
import video.WebClientListener
import playback.VideoController.CancelListener

@SuppressLint("ViewConstructor")
internal class VideoWebView(context: Context, parent: ViewGroup, rect: RectF, forceFullScreen: Boolean, listener: BaseVideoView.OnCancelListener, private val analyticsData: RichMediaVideoData) : BaseVideoView(context) {
    private val analyticsTracker: AnalyticsTracker = AppContainer.getInstance().sessionCache
    private var gestureView: GestureView? = null
    private var webView: WebView? = null
    private var videoLayoutParams: CoordinatorLayout.LayoutParams? = null

    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    override fun play(videoUrl: String) {
        setAttached(true)
        // A value without a scheme is taken as a YouTube video id
        webView!!.loadUrl(if (!videoUrl.startsWith("http")) "https://www.youtube.com/embed/$videoUrl" else videoUrl )
    }

    override fun release(parentView: ViewGroup) {
        webView!!.clearCache(true)
        webView!!.clearHistory()
        // Opening and closing the document replaces the loaded page with an empty one.
        webView!!.loadUrl("javascript:document.open();document.close();")
        // parentView must be the same parent given to the constructor, because that is where the
        // GestureView was added.
        parentView.removeView(gestureView)
        setAttached(false)
    }

    override fun updateViewRect(viewRect: RectF) {
        // Converts the rect into a size and margins, truncating floats, e.g. left 10, top 20,
        // right 330, bottom 200 gives a 320x180 view at margins 10 and 20.
        setLayoutParams(CoordinatorLayout.LayoutParams(
                (viewRect.right - viewRect.left).toInt(),
                (viewRect.bottom - viewRect.top).toInt()
        ).apply {
            leftMargin = viewRect.left.toInt()
            topMargin = viewRect.top.toInt()
        })
    }

    /**
     * params must be CoordinatorLayout.LayoutParams, otherwise the casts throw ClassCastException.
     * In forced full screen the passed object itself is changed.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (mForceFullScreen) {
            val screenSize = ScreenUtils.getRealDisplaySize(context)
            val layoutParams = params as CoordinatorLayout.LayoutParams
            layoutParams.leftMargin = DEFAULT_VALUE
            layoutParams.topMargin = DEFAULT_VALUE
            // Leaves room for a 62dp bar plus the system navigation bar
            val navigationBarHeight = if (!AppContainer.getInstance().settings.immersiveMode) (62 * ScreenUtils.density).toInt() + ScreenUtils.getNavigationBarHeight(context) else 0
            layoutParams.width = screenSize.x
            layoutParams.height = screenSize.y - navigationBarHeight
        }
        super.setLayoutParams(params)
        videoLayoutParams = params as CoordinatorLayout.LayoutParams
        // webView must already exist here, which is why init creates the WebView before calling
        // updateViewRect.
        val layoutParams = webView!!.layoutParams
        layoutParams.width = videoLayoutParams!!.width
        layoutParams.height = videoLayoutParams!!.height
        webView!!.layoutParams = layoutParams
    }

    init {
        val gestureLayoutParams: CoordinatorLayout.LayoutParams?
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.webview_video_view, this)
        // The parent must contain newspaperview_window_content, and its first child is the content
        // handed to the GestureView.
        val windowContentView = parent.findViewById<ViewGroup>(R.id.newspaperview_window_content)!!
        val contentView: View
        val newspaperView = windowContentView.getChildAt(0)
        contentView = newspaperView
        // The GestureView takes the parent's size at construction time, and that size is not
        // updated later.
        gestureLayoutParams = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        gestureView = GestureView(context, this, contentView)
        gestureView!!.layoutParams = gestureLayoutParams
        val addedGestureView = gestureView
        // Index 1 places the GestureView directly above the parent's first child.
        parent.addView(addedGestureView, 1)
        this.webView = WebView(context)
        this.webView!!.layoutParams = CoordinatorLayout.LayoutParams(
                (rect.right - rect.left).toInt(),
                (rect.bottom - rect.top).toInt()
        )
        this.webView!!.webViewClient = WebViewClient()
        this.webView!!.settings.javaScriptEnabled = true
        this.webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        this.webView!!.settings.pluginState = WebSettings.PluginState.ON
        this.webView!!.webChromeClient = ChromeClientListener(this, parent)
        this.webView!!.webViewClient = WebClientListener(this, parent)
        val rootView = findViewById<ViewGroup>(R.id.root_view)!!
        // Index 0 puts the WebView behind the other children of root_view in the inflated layout.
        rootView.addView(this.webView, 0)
        updateViewRect(rect)
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleCancel(view: VideoWebView): Boolean {
            var result = false
            if (view.mForceFullScreen) {
                if (view.mCancelable) {
                    (view.mOnCancelListener as CancelListener).cancel()
                }
                result = true
            }
            return result
        }
    }

}
