package app.ui2

import app.dispatch.FlagSource

class CallbackAdapter(val callback: Any?) : vb.d_2<Any?>, xt.x<Boolean> {
    /**
     * callback must be a (Any?) -> Unit here.
     */
    override fun onSuccess(v: Any?) {
        (callback as (Any?) -> Unit)(v)
    }

    override fun a(emitter: xt.v_2<Boolean>) {
        // Here callback must be a FlagSource.
        val flag = (callback as FlagSource).readFlag()
        emitter.b(flag)
    }
}
