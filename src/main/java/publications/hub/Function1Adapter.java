/*
 * Wraps a Kotlin Function1 as an RxJava Function. apply passes its argument to invoke and returns
 * the result unchanged.
 */
package publications.hub;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class Function1Adapter implements Function {
  public final Function1 function;

  public Function1Adapter(Function1 function) {
    this.function = function;
  }

  @Override
  public final Object apply(Object var) {
    return function.invoke(var);
  }
}
