package viewmodel

import android.util.Log
import io.reactivex.functions.Consumer

/** The trial's information could not be loaded: no trial is offered. */
object TrialErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w("PublicationsHub", "Trial not loaded", error)
    }
}
