/*
 * Delivers fragment results through the parent fragment manager's keyed maps. setFragmentResult
 * hands a bundle straight to the listener registered under its key when that listener's lifecycle
 * is at least STARTED, and otherwise stores it as pending. setFragmentResultListener keeps one
 * lifecycle-aware listener per key, observing the calling fragment's lifecycle.
 */
package app.fragment

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import java.util.Objects

fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
    val parentFragmentManager = parentFragmentManager
    val listenerInfo = parentFragmentManager.mResultListeners[requestKey]
    // A listener whose lifecycle is only CREATED gets nothing now, so the bundle is stored
    // instead.
    if (listenerInfo != null && listenerInfo.mLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        listenerInfo.onFragmentResult(requestKey, result)
    } else {
        // A later result with the same key overwrites an unread one.
        parentFragmentManager.mResults[requestKey] = result
    }
    if (FragmentManager.isLoggingEnabled(2)) {
        Log.v(
            "FragmentManager",
            "Setting fragment result with key $requestKey and result $result"
        )
    }
}

fun Fragment.setFragmentResultListener(
    requestKey: String,
    listener: (String, Bundle) -> Unit
) {
    val parentFragmentManager = parentFragmentManager
    val resultListener = ResultListenerAdapter(listener)
    Objects.requireNonNull(parentFragmentManager)
    val lifecycle = this.lifecycle
    // A destroyed fragment registers nothing.
    if (lifecycle.currentState === Lifecycle.State.DESTROYED) return
    val observer = ResultLifecycleObserver(parentFragmentManager, 
        requestKey,
        resultListener,
        lifecycle
    )
    lifecycle.addObserver(observer)
    val previous = parentFragmentManager.mResultListeners.put(
        requestKey,
        FragmentManager.LifecycleAwareResultListener(lifecycle, resultListener, observer)
    )
    // When a key's listener is replaced, the old observer is detached from its lifecycle so it no
    // longer drives the old listener.
    if (previous != null) {
        previous.mLifecycle.removeObserver(previous.mObserver)
    }
    if (FragmentManager.isLoggingEnabled(2)) {
        Log.v(
            "FragmentManager",
            "Setting FragmentResultListener with key $requestKey lifecycleOwner " +
                    "$lifecycle and listener $resultListener"
        )
    }
}
