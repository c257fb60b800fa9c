/*
 * Adapts a Kotlin Function1 returning an ObservableSource into an RxJava Function, so a Kotlin
 * lambda can serve in flatMap; apply passes the items straight to it.
 */
package feed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ResultFunction<T, R> implements Function<T, ObservableSource<R>> {

    public final Function1<? super T, ? extends ObservableSource<R>> function;

    public ResultFunction(Function1<? super T, ? extends ObservableSource<R>> function) {
        this.function = function;
    }

    @Override
    public final ObservableSource<R> apply(T items) {
        return this.function.invoke(items);
    }

}
