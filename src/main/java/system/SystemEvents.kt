package system

import app.ui2.NetworkUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The device's state changes a screen follows: the network connection (true when connected). */
object SystemEvents {
    /** [listener] hears the connection state now and at each change, on the main thread. */
    fun subscribe(listener: Consumer<in Boolean>): Disposable = NetworkUtils.observeConnection(listener)
}
