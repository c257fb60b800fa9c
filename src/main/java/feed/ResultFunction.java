package feed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ResultFunction implements Function {

    public final Function1 function;

    public ResultFunction(Function1 function) {
        this.function = function;
    }

    /**
     * The result is cast to ObservableSource, so any other return type throws ClassCastException.
     */
    @Override
    public final Object apply(Object items) {
        return (ObservableSource) this.function.invoke(items);
    }

}
