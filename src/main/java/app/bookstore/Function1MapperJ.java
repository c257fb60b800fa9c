package app.bookstore;

import au.i_2;
import kotlin.jvm.functions.Function1;
import xt.y_2;

/**
 * Adapts a Function1 to i_2. A non-null result that is not a y_2 throws ClassCastException.
 */
public final class Function1MapperJ implements i_2 {
    public final Function1 function;

    public Function1MapperJ(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (y_2) this.function.invoke(obj);
    }
}
