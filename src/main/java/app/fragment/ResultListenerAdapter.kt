package app.fragment

import android.os.Bundle
import functions.FunctionAdapter2

// Serves both as a fragment result listener and as a two-argument function returning a Pair.
class ResultListenerAdapter(val callback: Function2<*, *, *>) :
    ResultCallback, FunctionAdapter2 {

    /**
     * The cast is unchecked, so a callback with other parameter types fails only when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (callback as Function2<String, Bundle, Any?>).invoke(requestKey, result)
    }

    override fun apply(first: Any, second: Any): Any? {
        // A non-null result that is not a Pair throws ClassCastException. Null passes through.
        return FunctionCaller.invokeWithChecks(callback, first, second) as Pair<*, *>?
    }
}
