/*
 * Wraps a Kotlin Function1 as an RxJava Function whose result is cast to SingleSource, for use
 * where Rx expects a function that returns a Single.
 */
package app.catalog;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

public final class MappingFunction implements Function {
    public final int kind;
    public final Function1 function;

    public MappingFunction(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        // Both branches do the same thing, whatever kind is. A result that is not a SingleSource
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                SingleSource tmp0 = (SingleSource) function.invoke(p0);
                return tmp0;
            default:
                SingleSource tmp01 = (SingleSource) function.invoke(p0);
                return tmp01;
        }
    }
}
