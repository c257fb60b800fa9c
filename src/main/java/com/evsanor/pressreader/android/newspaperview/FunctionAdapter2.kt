/*
 * Wraps an untyped function so it can serve as an RxJava Function6 or Predicate. Each call casts
 * it to the arity that call needs, so using the wrapper in the wrong role throws
 * ClassCastException.
 */
package com.evsanor.pressreader.android.newspaperview

import app.billing2.PaymentData
import io.reactivex.functions.Function6
import io.reactivex.functions.Predicate

class FunctionAdapter2(val function: Any) : lj.q_2.c_2, Function6<Any, Any, Any, Any, Any, Any, Any>, Predicate<Any>
{
    override fun apply(p0: Any, p1: Any, p2: Any, p3: Any, p4: Any, p5: Any): Any {
        return (function as (Any, Any, Any, Any, Any, Any) -> PaymentData).invoke(p0, p1, p2, p3, p4, p5)
    }

    override fun test(p0: Any): Boolean {
        return (function as (Any) -> Boolean).invoke(p0)
    }
}
