/*
 * Wraps a Kotlin Function2 as a FunctionAdapter2. combine passes both arguments to invoke and
 * casts the result to Resource, so any other return type throws ClassCastException.
 */
package publications.hub;

import app.ui2.Resource;

import kotlin.jvm.functions.Function2;

import mapping.FunctionAdapter2;

public final class Function2Adapter implements FunctionAdapter2 {
  public final Function2 function;

  public Function2Adapter(Function2 function) {
    this.function = function;
  }

  @Override
  public final Object combine(Object x, Object y) {
    return (Resource) function.invoke(x, y);
  }
}
