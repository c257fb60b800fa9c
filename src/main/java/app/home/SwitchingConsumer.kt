/*
 * RxJava consumer whose action code picks the behaviour. Codes 0 to 2 pass the value to the target
 * cast as a function. Any other code treats the target as a ServiceHolder and the value as a
 * Service.
 */
package app.home

import com.evsanor.pressreader.android.core.Service
import app.account.ServiceHolder
import io.reactivex.functions.Consumer

class SwitchingConsumer(private val target: Any, private val action: Int) : Consumer<Any?> {
  @Suppress("UNCHECKED_CAST")
  override public fun accept(accessState: Any?) {
    when (action) {
      0 -> (target as (Any?) -> Any?).invoke(accessState)
      1 -> (target as (Any?) -> Any?).invoke(accessState)
      2 -> (target as (Any?) -> Any?).invoke(accessState)
      else -> {
        val holder = target as ServiceHolder
        val service = accessState as Service
        // The holder stores the service and refreshes first. update(true, service) follows only
        // when the service reports it is connected.
        holder.service = service
        holder.refresh()
        if (service.isConnected()) {
          holder.update(true, service)
        }
      }
    }
  }
}
