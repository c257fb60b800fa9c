package app.bookstore;

import content.ContentLoader;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * With id 0, the result must be a BookManager.ReaderResult. Any other id needs a SingleSource. A non-null
 * result of another type throws ClassCastException.
 */
public final class SwitchFunctionMapper implements Function {
    public final int id;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return (BookManager.ReaderResult) this.function.invoke(obj);
            default:
                ContentLoader.Companion companion = ContentLoader.Companion;
                return (SingleSource) this.function.invoke(obj);
        }
    }

    public SwitchFunctionMapper(Function1 function1, int i) {
        this.id = i;
        this.function = function1;
    }
}
