/*
 * Adapts a Kotlin Function1 to ValueMapper by casting its result to RxSource; a non-null result of
 * another type throws ClassCastException.
 */
package app.search;

import functions.ValueMapper;
import kotlin.jvm.functions.Function1;
import reactive.RxSource;

// Adapter
public final class MapFunctionAdapter1 implements ValueMapper {
    public final Function1 mapper;

    @Override
    public final Object apply(Object obj) {
        return (RxSource) this.mapper.invoke(obj);
    }

    public MapFunctionAdapter1(Function1 mapper) {
        this.mapper = mapper;
    }
}
