package app.bookstore;

import au.i_2;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to i_2. A non-null result that is not a BookManager.ReaderResult throws
 * ClassCastException.
 */
public final class Function1MapperL implements i_2 {
    public final Function1 function;

    public Function1MapperL(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (BookManager.ReaderResult) this.function.invoke(obj);
    }
}
