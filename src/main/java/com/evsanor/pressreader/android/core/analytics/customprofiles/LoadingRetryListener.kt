package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Flattens a publication's profile list into a stream of single profiles. */
class LoadingRetryListener : Function<List<ProfileInfo>, ObservableSource<ProfileInfo>> {
    override fun apply(profiles: List<ProfileInfo>): ObservableSource<ProfileInfo> = Observable.fromIterable(profiles)

    companion object {
        @JvmField
        val INSTANCE = LoadingRetryListener()
    }
}
