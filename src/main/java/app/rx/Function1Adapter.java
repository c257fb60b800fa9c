/*
 * Adapts a Kotlin Function1 to an RxJava Function, casting each result to MappedValue so a
 * different return type fails inside apply.
 */
package app.rx;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class Function1Adapter implements Function {
    public final Function1 function;

    public Function1Adapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        return (MappedValue) function.invoke(p0);
    }
}
