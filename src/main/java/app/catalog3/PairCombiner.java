/*
 * Wraps a two-argument function. invoke forwards both arguments, with their parameter names,
 * through FunctionCaller.invokeWithChecks and casts the result to Pair.
 */
package app.catalog3;

import app.fragment.FunctionCaller;


import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class PairCombiner implements Function2 {

    public final Function2 function;

    public PairCombiner(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object service, Object str) {
        return (Pair) FunctionCaller.invokeWithChecks(function, "$tmp0", service, "p0", str, "p1", service, str);
    }
}
