package app.bookstore;

import au.i_2;
import content.ContentLoader;
import kotlin.jvm.functions.Function1;
import xt.y_2;

/**
 * With id 0, the result must be a BookManager.ReaderResult. Any other id needs a y_2. A non-null
 * result of another type throws ClassCastException.
 */
public final class SwitchFunctionMapper implements i_2 {
    public final int id;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return (BookManager.ReaderResult) this.function.invoke(obj);
            default:
                ContentLoader.Companion companion = ContentLoader.Companion;
                return (y_2) this.function.invoke(obj);
        }
    }

    public SwitchFunctionMapper(Function1 function1, int i) {
        this.id = i;
        this.function = function1;
    }
}
