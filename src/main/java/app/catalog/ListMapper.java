/*
 * Adapts a Kotlin Function1 to an RxJava Function whose result is cast to List. Both kind branches
 * do the same thing, so kind does not change the result.
 */
package app.catalog;

import java.util.List;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function {
    public final int kind;
    public final Function1 function;

    public ListMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (List) this.function.invoke(obj);
            default:
                return (List) this.function.invoke(obj);
        }
    }
}
