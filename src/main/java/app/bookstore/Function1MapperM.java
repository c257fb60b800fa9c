package app.bookstore;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to Function. A non-null result that is not a SingleSource throws ClassCastException.
 */
public final class Function1MapperM implements Function {
    public final Function1 function;

    public Function1MapperM(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (SingleSource) this.function.invoke(obj);
    }
}
