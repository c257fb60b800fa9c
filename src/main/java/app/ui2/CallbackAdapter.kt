/*
 * Wraps one untyped callback for two roles: onSuccess calls it as a one-argument function, and
 * subscribe reads its FlagSource flag and emits that once.
 */
package app.ui2

import app.dispatch.FlagSource
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class CallbackAdapter(val callback: Any?) : OnSuccessListener<Any?>, SingleOnSubscribe<Boolean> {
    override fun onSuccess(v: Any?) {
        (callback as (Any?) -> Unit)(v)
    }

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val flag = (callback as FlagSource).readFlag()
        emitter.onSuccess(flag)
    }
}
