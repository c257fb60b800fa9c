/*
 * RxJava Function that calls its Function1 and casts the result by kind. Kind 0 expects a
 * SingleSource and every other kind a Service; a result of the wrong type throws
 * ClassCastException.
 */
package mapping;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ServiceMapper implements Function {
    public final int kind;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return (SingleSource) this.function.invoke(obj);
            default:
                return (Service) this.function.invoke(obj);
        }
    }

    public ServiceMapper(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }
}
