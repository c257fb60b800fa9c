/*
 * Sets the given CatalogSection's my-newspaper flag in the repository's dao and then posts a
 * NewspaperEvent. The add field is fixed at true, so the flag is always set to true.
 */
package app.catalog

import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import events.NewspaperEvent

class NewspaperUpdatedAction(private val repository: MyNewspapersRepository, private val service: Service) :
    (Any?) -> Unit {
    private val add : Boolean = true

    override fun invoke(o: Any?) {
        return run {
            val d  = o as CatalogSection
            repository.catalogApi.setMyNewspaper(d.cid, service, add)
            EventBus.post(NewspaperEvent(d))
            Unit
        }
    }
}
