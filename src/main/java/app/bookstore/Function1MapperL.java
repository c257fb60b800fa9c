package app.bookstore;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to Function. A non-null result that is not a BookManager.ReaderResult throws
 * ClassCastException.
 */
public final class Function1MapperL implements Function {
    public final Function1 function;

    public Function1MapperL(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (BookManager.ReaderResult) this.function.invoke(obj);
    }
}
