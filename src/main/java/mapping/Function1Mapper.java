/*
 * Adapts a Kotlin Function1 to an RxJava Function: apply calls it and casts the result to
 * SingleSource, so any other result type throws ClassCastException.
 */
package mapping;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class Function1Mapper implements Function {
    public final Function1 function;

    public Function1Mapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (SingleSource) this.function.invoke(obj);
    }
}
