/*
 * Adapts a two-argument function to both PairConsumer and FunctionAdapter.
 */
package analytics2

import callbacks.FunctionAdapter
import callbacks.PairConsumer
import trial.UserTrialEligibility

class Function2Adapter constructor(
      val function: Function2<*,*,*>
): PairConsumer, FunctionAdapter {

    /**
     * The function's result is cast to UserTrialEligibility, so any other return type throws
     * ClassCastException here.
     */
    override fun combine(issueId: Any, isOwner: Any): Any {
        return (function as Function2<Any, Any, Any>).invoke(issueId, isOwner) as UserTrialEligibility
    }

    /**
     * Unlike combine, this discards the result and does not require a particular return type.
     */
    override fun accept(issueId: Any?, isOwner: Any?) {
        (function as Function2<Any?, Any?, Any?>).invoke(issueId, isOwner)
    }
}
