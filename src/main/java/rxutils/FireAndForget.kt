package rxutils

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Runs the Single for its side effect; its result is dropped and an error is only logged. */
fun <T> Single<T>.fireAndForget(): Disposable = subscribe({ }, { Timber.e(it) })
