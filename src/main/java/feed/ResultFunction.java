package feed;

import kotlin.jvm.functions.Function1;

public final class ResultFunction implements au.i_2 {

    public final Function1 function;

    public ResultFunction(Function1 function) {
        this.function = function;
    }

    /**
     * The result is cast to xt.r_2, so any other return type throws ClassCastException.
     */
    @Override
    public final Object apply(Object items) {
        return (xt.r_2) this.function.invoke(items);
    }

}
