/*
 * As a Consumer, types 0 and 1 call the stored object as a function, and other types post an
 * ItemEvent naming it. As a Function, type 0 resets the stored IssueItem's titleInfo and returns
 * the String unchanged, and other types call the stored object.
 */
package app.catalog

import app.dispatch.IssueItem
import bus.EventBus
import events.ItemEvent
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import items.Item

class DispatchingConsumer(private val function: Any, private val type: Int) : Function<Any, Any?>, Consumer<Any> {
    override fun accept(`object`: Any) {
        when (type) {
            0 -> (function as (Any?) -> Unit)(`object`)

            1 -> (function as (Any?) -> Unit)(`object`)

            else -> EventBus.post(ItemEvent(function as String, `object` as Item))
        }
    }
    override fun apply(parcel: Any) : Any? {
        return when (type) {
            0 -> {
                val item = function as IssueItem
                val data = parcel as String
                item.titleInfo?.reset()
                data
            }

            else -> {
                (function as (Any?) -> Any?)(parcel)
            }
        }
    }
}
