/*
 * Builds a URL with query parameters from a base URL and optional values, and leaves out every
 * null value; the result can also be split into its base and query parts. ParamsProvider lets a
 * caller supply both the URL and the values together. A null or empty URL gives "" or null instead
 * of a URL.
 */
package app.ui2

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UrlBuilder {
    data class Parameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val ticket: String? = null
    )

    interface ParamsProvider {
        val url: String?
        val parameters: Parameters
    }

    /**
     * Formats a date as eight digits, year then month then day, and the US locale keeps those
     * digits ASCII.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun buildUrl(url: String?, parameters: Parameters): String {
        return if (url.isNullOrEmpty()) {
            ""
        } else {
            Uri.parse(url).buildUpon().apply {
                parameters.cid?.let { appendQueryParameter("cid", it) }
                parameters.version?.let { appendQueryParameter("v", it.toString()) }
                // A version of "0" counts as absent, so no ver parameter is added for it.
                if (parameters.expungeVersion != null && parameters.expungeVersion != "0") {
                    appendQueryParameter("ver", parameters.expungeVersion)
                }
                // date takes precedence over dateAsString, and an empty dateAsString adds nothing.
                if (parameters.date != null) {
                    appendQueryParameter("date", dateFormat.format(parameters.date))
                } else if (!parameters.dateAsString.isNullOrEmpty()) {
                    appendQueryParameter("date", parameters.dateAsString)
                }
                parameters.page?.let { appendQueryParameter("page", it.toString()) }
                parameters.width?.let { appendQueryParameter("width", it.toString()) }
                parameters.height?.let { appendQueryParameter("height", it.toString()) }
                parameters.ticket?.let { appendQueryParameter("ticket", it) }
            }.build().toString()
        }
    }

    fun buildUrlFromProvider(provider: ParamsProvider): String {
        val url = provider.url
        return if (url.isNullOrEmpty()) {
            ""
        } else {
            buildUrl(url, provider.parameters)
        }
    }

    fun splitUrl(url: String?, parameters: Parameters): Pair<String, String>? {
        return if (url.isNullOrEmpty()) {
            null
        } else {
            val fullUrl = buildUrl(url, parameters)
            // For example, base host/path with cid a builds host/path?cid=a and gives (host/path,
            // ?cid=a); with no values set there is no '?', so the result is (host/path, "").
            val split = fullUrl.split('?')
            if (split.size > 1) {
                Pair(split[0], StringBuilder().append('?').append(split[1]).toString())
            } else {
                Pair(split[0], "")
            }
        }
    }
}
