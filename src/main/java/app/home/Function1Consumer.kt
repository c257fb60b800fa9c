package app.home

import au.e_2

/**
 * Every action value invokes the same function, so action never changes behaviour.
 */
class Function1Consumer(private val function: (Any?) -> Any?, private val action: Int) : e_2<Any?> {
  override public fun accept(loadingHubState: Any?) {
    when (action) {
      0 -> function.invoke(loadingHubState)
      1 -> function.invoke(loadingHubState)
      else -> function.invoke(loadingHubState)
    }
  }
}
