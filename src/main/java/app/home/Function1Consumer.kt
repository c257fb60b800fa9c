/*
 * Adapts a function to an RxJava Consumer: for every action code it passes the emitted value to
 * the function and discards the result.
 */
package app.home

import io.reactivex.functions.Consumer

class Function1Consumer(private val function: (Any?) -> Any?, private val action: Int) : Consumer<Any?> {
  override public fun accept(loadingHubState: Any?) {
    when (action) {
      0 -> function.invoke(loadingHubState)
      1 -> function.invoke(loadingHubState)
      else -> function.invoke(loadingHubState)
    }
  }
}
