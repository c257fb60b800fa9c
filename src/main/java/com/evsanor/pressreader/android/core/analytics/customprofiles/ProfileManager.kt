package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context
import app.di.AppContainer
import article.media.Issue
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import json.JsonHelpers
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the custom analytics profiles of a publication and loads their trackers from the current
 * service. Loaded trackers are kept per profile id and version, so a profile is fetched again
 * only when its version changes.
 */
class ProfileManager(context: Context) {

    val context: Context = context.applicationContext ?: context

    private val trackers = ConcurrentHashMap<String, ProfileTracker>()

    /** The profiles registered for the issue's publication; none when the issue has no cid. */
    fun getProfiles(issue: Issue): Single<List<ProfileInfo>> {
        val cid = issue.cid ?: return Single.just(emptyList())
        val request = ApiRequest(currentService(), "analytics/customprofiles")
        request.addParameter("cid", cid)
        return request.execute().map { parseProfiles(it) }
    }

    /** The tracker of one profile version, from memory or else fetched from the service. */
    fun loadProfileTracker(id: String, version: Int, context: Context): Single<ProfileTracker> {
        val key = "$id:$version"
        trackers[key]?.let { return Single.just(it) }
        val request = ApiRequest(currentService(), "analytics/customprofile")
        request.addParameter("id", id)
        request.addParameter("version", version.toString())
        return request.execute().map { json ->
            val tracker = ProfileTracker(CustomProfile.Parser.fromJson(json))
            trackers[key] = tracker
            tracker
        }
    }

    /** One tracker per profile of the issue's publication. */
    fun trackersFor(issue: Issue): Observable<ProfileTracker> =
        getProfiles(issue).toObservable().flatMap(LoadingRetryListener.INSTANCE)
            .flatMap(ProfileFunction<ProfileInfo, ObservableSource<ProfileTracker>>(this, 0))

    private fun currentService() = AppContainer.getInstance().serviceManager.getCurrentService()

    companion object {
        /** Reads [{"Id": ..., "Version": ...}, ...]; entries without an id are skipped. */
        @JvmStatic
        fun parseProfiles(json: JsonElement?): List<ProfileInfo> {
            val profiles = ArrayList<ProfileInfo>()
            if (json == null || !json.isJsonArray) {
                return profiles
            }
            for (element in json.asJsonArray) {
                if (!element.isJsonObject) continue
                val obj = element.asJsonObject
                val id = JsonHelpers.getString(obj, null, "Id", "id") ?: continue
                val version = obj.get("Version") ?: obj.get("version")
                profiles.add(ProfileInfo(id, if (version != null && version.isJsonPrimitive) version.asInt else 0))
            }
            return profiles
        }
    }
}
