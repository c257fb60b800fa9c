package app.ui2

import u4.g_2
import u4.l_2
import u4.o_2
import z.b_2

// Hands each value set through k() once to every observer registered before it was set.
class OneShotLiveData<T>: l_2<T>() {
    /**
     * The flag is set only by k(), so a value reaches the wrapped observer once per k() call.
     */
    private class OneShotObserver<T>(val observer: o_2<T>): o_2<T> {
        var pending = false

        override fun a(t: T?) {
            if (pending) {
                // The flag is cleared before forwarding, so a re-entrant dispatch does not deliver
                // twice.
                pending = false

                observer.a(t);
            }
        }
    }

    private val observers = b_2<OneShotObserver<in T>>()

    /**
     * Each registration makes a new wrapper. Adding the same observer twice gives two entries.
     */
    override fun e(owner: g_2, observer: o_2<in T>) {
        OneShotObserver(observer).apply {
            observers.add(this)

            super.e(owner, this)
        }
    }

    /**
     * Accepts either a wrapper or the original observer. Only the first wrapper matching the
     * original is removed.
     */
    override fun i(observer: o_2<in T>) {
        if (observers.remove(observer)) {
            super.i(observer)
        } else {
            observers.iterator().run {
                while (hasNext()) {
                    val oneShotObserver = next()

                    if (oneShotObserver.observer == observer) {
                        remove()

                        super.i(oneShotObserver)

                        break
                    }
                }
            }
        }
    }

    override fun k(t: T?) {
        observers.iterator().run {
            while (hasNext()) {
                next().pending = true
            }
        }

        super.k(t)
    }
}
