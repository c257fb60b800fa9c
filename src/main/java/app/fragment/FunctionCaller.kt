package app.fragment

import com.evsanor.pressreader.android.pageslider.PageSliderController
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer

object FunctionCaller : Consumer<Any?> {

    /**
     * Erases the parameter types so any two arguments can be passed. A mismatch surfaces as
     * ClassCastException inside the function.
     */
    @Suppress("UNCHECKED_CAST")
    fun invokeWithChecks(function: Function2<*, *, *>, p1: Any, p2: Any): Any? {
        return (function as Function2<Any?, Any?, Any?>).invoke(p1, p2)
    }

    /**
     * The form that names each checked value beside it (the function, then each argument): calls
     * [function] with [p1] and [p2] as the two-argument form does.
     */
    @JvmStatic
    fun invokeWithChecks(
        function: Function2<*, *, *>, functionName: String, first: Any?, firstName: String,
        second: Any?, secondName: String, p1: Any, p2: Any
    ): Any? = invokeWithChecks(function, p1, p2)

    override fun accept(value: Any?) {
        val scheduler: Scheduler = PageSliderController.scheduler
    }
}
