package feed;

import kotlin.jvm.functions.Function1;

public final class MappingFunction implements au.i_2 {

    public final Function1 function;

    public MappingFunction(Function1 function) {
        this.function = function;
    }

    /**
     * The result is cast to xt.r_2, so any other return type throws ClassCastException.
     */
    @Override
    public final Object apply(Object value) {
        return (xt.r_2) this.function.invoke(value);
    }
}
