/*
 * Turns a list into an Observable that emits each element in order, shared through the static
 * INSTANCE.
 */
package app.catalog

import io.reactivex.Observable

class ListFlattener : (List<*>) -> Any {
    override fun invoke(list: List<*>): Any {
        return Observable.fromIterable(list)
    }

    companion object {
        @JvmField
        val INSTANCE = ListFlattener()
    }

}
