package app.ui2

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Hands each value set through setValue() once to every observer registered before it was set.
class OneShotLiveData<T>: MediatorLiveData<T>() {
    /**
     * The flag is set only by setValue(), so a value reaches the wrapped observer once per setValue() call.
     */
    private class OneShotObserver<T>(val observer: Observer<T>): Observer<T> {
        var pending = false

        override fun onChanged(t: T?) {
            if (pending) {
                // The flag is cleared before forwarding, so a re-entrant dispatch does not deliver
                // twice.
                pending = false

                observer.onChanged(t);
            }
        }
    }

    private val observers = ArraySet<OneShotObserver<in T>>()

    /**
     * Each registration makes a new wrapper. Adding the same observer twice gives two entries.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        OneShotObserver(observer).apply {
            observers.add(this)

            super.observe(owner, this)
        }
    }

    /**
     * Accepts either a wrapper or the original observer. Only the first wrapper matching the
     * original is removed.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (observers.remove(observer)) {
            super.removeObserver(observer)
        } else {
            observers.iterator().run {
                while (hasNext()) {
                    val oneShotObserver = next()

                    if (oneShotObserver.observer == observer) {
                        remove()

                        super.removeObserver(oneShotObserver)

                        break
                    }
                }
            }
        }
    }

    override fun setValue(t: T?) {
        observers.iterator().run {
            while (hasNext()) {
                next().pending = true
            }
        }

        super.setValue(t)
    }
}
