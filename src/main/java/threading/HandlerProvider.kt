package threading

import android.os.Handler
import android.os.Looper

/** The handler of the main thread. */
object HandlerProvider {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getHandler(): Handler = main
}
