/*
 * Wraps one untyped function so it can serve as a two-argument PairConsumer or a one-argument
 * SuccessListener. Each call casts the function to the arity it needs, and any return value is
 * discarded.
 */
package analytics2

import callbacks.PairConsumer
import tasks.SuccessListener

class CallbackAdapter constructor(
    val callback: Function<*>
) : PairConsumer, SuccessListener {

    /**
     * This works only if the wrapped function takes two arguments; otherwise the cast throws
     * ClassCastException.
     */
    override fun accept(issueId: Any?, isOwner: Any?) {
        (callback as Function2<Any?, Any?, Any?>).invoke(issueId, isOwner)
    }

    override fun onSuccess(result: Any?) {
        (callback as Function1<Any?, Any?>).invoke(result)
    }
}
