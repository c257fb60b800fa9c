/*
 * Adapts a Kotlin Function1 to an RxJava Function and casts the result by kind: 0 and 1 to
 * SingleSource, 2 to Publisher, and any other value to List. A kind that does not match the
 * function's real result fails with ClassCastException when apply runs.
 */
package app.catalog;

import java.util.List;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements Function {
    public final int kind;
    public final Function1 function;

    public FunctionMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) this.function.invoke(obj);
            case 1:
                return (io.reactivex.SingleSource) this.function.invoke(obj);
            case 2:
                return (org.reactivestreams.Publisher) this.function.invoke(obj);
            default:
                return (List) this.function.invoke(obj);
        }
    }
}
