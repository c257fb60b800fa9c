package app.ui2

import bus.EventBus
import events.CatalogChangedEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/** The catalog as screens follow it. */
object CatalogViewModel {

    /** Each change of the catalog (a CatalogChangedEvent), on the main thread. */
    @JvmStatic
    fun updates(): Flowable<CatalogChangedEvent> =
        EventBus.instance.listen(CatalogChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
}
