package app.di3;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import io.reactivex.Maybe;

public final class FunctionAdapter2 implements Function {
    public final int mode;
    public final Function1 function;

    /**
     * @param function function applied to each value
     * @param mode selects the branch in {@link #apply}
     */
    public FunctionAdapter2(Function1 function, int mode) {
        this.mode = mode;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        // Both branches make the same call, so mode does not change the result. The function must
        // return a Maybe or the cast throws.
        switch (mode) {
            case 0:
                return (Maybe) this.function.invoke(p0);
            default:
                return (Maybe) this.function.invoke(p0);
        }
    }
}
