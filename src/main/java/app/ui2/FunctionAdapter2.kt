/*
 * Adapts a Kotlin function to RxJava's Predicate and BiConsumer by casting it at call time. test
 * calls it as a one-argument function, and accept calls it as a two-argument function whatever the
 * kind.
 */
package app.ui2

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class FunctionAdapter2(val function: Function<*>, val kind: Int) : BiConsumer<Any?, Any?>, Predicate<Any> {
    override fun test(p0: Any): Boolean {
        val predicate: Function1<Any?, Any?> =
            function as Function1<Any?, Any?>
        // A non-Boolean result fails this cast with ClassCastException.
        return predicate.invoke(p0) as Boolean
    }

    override fun accept(t1: Any?, t2: Any?) {
        when (kind) {
            0 -> {
                val function2: Function2<Any?, Any?, Unit> = (function as Function2<Any?, Any?, Unit>)
                function2.invoke(t1, t2)
            }
            else -> {
                val function2: Function2<Any?, Any?, Unit> = (function as Function2<Any?, Any?, Unit>)
                function2.invoke(t1, t2)
            }
        }
    }
}
