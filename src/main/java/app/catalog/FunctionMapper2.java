/*
 * Wraps a Kotlin Function1 as an RxJava Function and returns the function's result for each input.
 */
package app.catalog;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper2 implements io.reactivex.functions.Function {

    public final Function1 function;

    public FunctionMapper2(Function1 function, int i) {
        this.function = function;
        this.i = i;
    }

    @Override
    public Object apply(Object data) {
        // Both branches call the same function, so the value of i does not change the result.
        switch (i) {
            case 0:
                return function.invoke(data);
            default:
                return function.invoke(data);
        }
    }

    public final int i;
}
