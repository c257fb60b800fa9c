package com.evsanor.pressreader.android.deeplinking

import android.content.Context

/**
 * Routes the app's deep links; it works with the application context.
 */
class DeepLinkRouter(val context: Context) {

    /**
     * A page's rich-media link with the issue it is opened from: the publication (cid) and the
     * issue date (yyyyMMdd) are added as query parameters. Null stays null.
     */
    fun extendRichMediaLink(url: String?, cid: String?, date: java.util.Date?): String? {
        if (url == null) {
            return null
        }
        val builder = android.net.Uri.parse(url).buildUpon()
        if (cid != null) {
            builder.appendQueryParameter("cid", cid)
        }
        if (date != null) {
            builder.appendQueryParameter("date", java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(date))
        }
        return builder.build().toString()
    }
}
