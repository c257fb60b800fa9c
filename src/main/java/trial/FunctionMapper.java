/*
 * RxJava Function over a Function1. Kinds 0 and 1 both call it and cast the result to
 * SingleSource; any other kind passes the function and input to KyMWebViewerLayout.applyFunction
 * and returns its result.
 */
package trial;

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements Function {
    public final int kind;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // A result that is not a SingleSource throws ClassCastException here.
                return (SingleSource) this.function.invoke(obj);
            case 1:
                return (SingleSource) this.function.invoke(obj);
            default:
                return KyMWebViewerLayout.applyFunction(this.function, obj);
        }
    }

    public FunctionMapper(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }
}
