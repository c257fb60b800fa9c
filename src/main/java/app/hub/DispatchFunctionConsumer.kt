package app.hub

class DispatchFunctionConsumer(val function: (Any?) -> Any?, val kind: Int) : au.e_2<Any?> {
    override fun accept(t: Any?) {
        // kind is never read. Every value goes to the function, and its result is dropped.
        function(t)
    }
}
