package com.evsanor.pressreader.android.newspaperview

import app.billing2.PaymentData

/**
 * Each method casts the wrapped function to its own arity, so calling a method whose arity it
 * lacks throws ClassCastException.
 */
class FunctionAdapter2(val function: Any) : lj.q_2.c_2, au.h_2, au.j_2
{
    override fun a(p0: Any, p1: Any, p2: Any, p3: Any, p4: Any, p5: Any): Any {
        return (function as (Any, Any, Any, Any, Any, Any) -> PaymentData).invoke(p0, p1, p2, p3, p4, p5)
    }

    override fun c(p0: Any): Boolean {
        return (function as (Any) -> Boolean).invoke(p0)
    }
}
