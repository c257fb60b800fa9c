package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.net.Uri
import article.media.Issue
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Log2
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Sends the events of one custom analytics profile. The profile's JSON maps event names
 * ("article.detailed", "pageview.preview", "issue.open", ...) to URL templates under "Events"; a
 * template's placeholders ({cid}, {issueId}, {issueDate}, {title} and the caller's own pair, e.g.
 * {articleId}) are filled in and the URL is requested once. Events the profile does not list are
 * not sent.
 */
class ProfileTracker(val profile: CustomProfile) {

    fun track(event: String, issue: Issue?, placeholder: Pair<String, String?>?) {
        val template = urlTemplate(event) ?: return
        val values = LinkedHashMap<String, String>()
        if (issue != null) {
            values["{cid}"] = issue.cid.orEmpty()
            values["{issueId}"] = issue.id.orEmpty()
            values["{title}"] = issue.title.orEmpty()
            values["{issueDate}"] = issue.date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }.orEmpty()
        }
        if (placeholder != null) {
            values[placeholder.first] = placeholder.second.orEmpty()
        }
        // A template that does not parse falls back to the bare builder's URI (ProfileFunction
        // kind 1 logs the error); the request then goes nowhere and only fails quietly.
        val builder = Uri.Builder()
        Single.fromCallable { Uri.parse(fill(template, values)) }
            .onErrorReturn(ProfileFunction<Throwable, Uri>(builder, 1))
            .flatMapCompletable { uri -> send(uri.toString()) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Log2.d(it) })
    }

    /** The event's URL template, or null when the profile does not track the event. */
    fun urlTemplate(event: String): String? {
        val events = profile.json.get("Events") ?: profile.json.get("events") ?: return null
        if (!events.isJsonObject) {
            return null
        }
        val value = events.asJsonObject.get(event) ?: return null
        return if (value.isJsonPrimitive) value.asString else null
    }

    private fun send(url: String): Completable = Completable.fromAction {
        if (url.isEmpty()) {
            return@fromAction
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.responseCode
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 15000

        /** Replaces each placeholder with its URL-encoded value. */
        @JvmStatic
        fun fill(template: String, values: Map<String, String>): String {
            var url = template
            for ((key, value) in values) {
                url = url.replace(key, Uri.encode(value))
            }
            return url
        }
    }
}
