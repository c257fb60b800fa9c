package com.evsanor.pressreader.android.core.analytics.customprofiles;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/** Adapts a Function1 to a map step of any result type: apply returns what the function returns. */
public final class ProfileMapAdapter implements Function {
    public final Function1 function;

    public ProfileMapAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
