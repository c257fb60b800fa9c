package app.rx;

import kotlin.jvm.functions.Function1;

import util.KotlinInvoker;

public final class Function1Adapter implements au.i_2 {
    public final Function1 function;

    public Function1Adapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        // Any result other than a MappedValue makes this cast throw ClassCastException.
        return (MappedValue) KotlinInvoker.invokeChecked(function, "$tmp0", p0, "p0", p0);
    }
}
