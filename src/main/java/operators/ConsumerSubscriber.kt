package operators

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** A Maybe's value goes to [success], its error to [error]; an empty Maybe calls neither. */
class ConsumerSubscriber<T : Any>(
    private val success: Consumer<in T>,
    private val error: Consumer<in Throwable>
) : MaybeObserver<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(t: T) = success.accept(t)
    override fun onError(e: Throwable) = error.accept(e)
    override fun onComplete() {}
}
