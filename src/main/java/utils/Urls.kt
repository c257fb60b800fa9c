package utils

import android.net.Uri
import android.webkit.URLUtil

/** Checks on URLs taken from configuration or server data. */
object Urls {

    /**
     * True for an absolute http or https URL with a host; false for null, blank, relative or other
     * schemes' URLs.
     */
    @JvmStatic
    fun isValid(url: String?): Boolean {
        if (url.isNullOrBlank() || !URLUtil.isNetworkUrl(url)) {
            return false
        }
        return !Uri.parse(url).host.isNullOrEmpty()
    }
}
