/*
 * RxJava Function wrapping a Function1 that chooses by kind how to cast the result: kinds 0 and 1
 * expect a SingleSource and any other kind a Service.
 */
package mapping;

import app.piano.auth.ExternalAuthFragment;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class MappingFunction implements Function {
    public final int kind;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return (SingleSource) this.function.invoke(obj);
            case 1:
                Function1 function1 = this.function;
                ExternalAuthFragment.Companion companion = ExternalAuthFragment.companion;
                return (SingleSource) function1.invoke(obj);
            default:
                // A result that is not a Service throws ClassCastException here.
                return (Service) this.function.invoke(obj);
        }
    }

    public MappingFunction(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }
}
