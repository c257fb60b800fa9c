/*
 * Adapts a Kotlin Function1 to RxJava's Function by casting its result to List; a non-null result
 * of another type throws ClassCastException.
 */
package app.search;

import java.util.List;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

// Adapter
public final class MapFunctionAdapter3 implements Function {
    public final Function1 mapper;

    @Override
    public final Object apply(Object obj) {
        return (List) this.mapper.invoke(obj);
    }

    public MapFunctionAdapter3(Function1 mapper) {
        this.mapper = mapper;
    }
}
