/*
 * Acts as one Rx Function whose behaviour is chosen by kind. With kind 0, payload is a
 * ProfileManager that loads a tracker for the input ProfileInfo's id and version. With kind 1, the
 * input Throwable is logged and the Uri.Builder payload is built. With any other kind, payload
 * itself is invoked as a function.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.net.Uri
import io.reactivex.functions.Function
import logging.Log2

@Suppress("UNCHECKED_CAST")
class ProfileFunction<T : Any, R>(
        val payload: Any,
        val kind: Int
) : Function<T, R> {
    override fun apply(t: T): R {
        return when (kind) {
            0 -> {
                payload as ProfileManager
                t as ProfileInfo
                return payload.loadProfileTracker(t.id, t.version, payload.context).toObservable() as R
            }

            1 -> {
                payload as Uri.Builder
                Log2.d(t as Throwable)
                return payload.build() as R
            }

            else -> (payload as (T) -> R).invoke(t)
        }
    }
}
