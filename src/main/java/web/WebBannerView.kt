package web

import android.content.Context
import android.widget.FrameLayout

/** A toolbar's web banner: the page whose banner it shows. */
class WebBannerView(context: Context) : FrameLayout(context) {
    var page: WebBannerPage? = null
        private set

    fun loadPageContent(page: WebBannerPage) {
        this.page = page
    }
}
