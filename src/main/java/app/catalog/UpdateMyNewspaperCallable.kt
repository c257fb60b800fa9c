/*
 * Applies an add or remove of a newspaper locally: first the session cache, then the dao flag, and
 * finally a NewspaperEvent. MyNewspapersRepository runs this before sending the server request.
 */
package app.catalog

import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import events.NewspaperEvent
import java.util.concurrent.Callable

class UpdateMyNewspaperCallable(
    private val add: Boolean,
    private val repository: MyNewspapersRepository,
    private val newspaper: CatalogSection,
    private val service: Service?
) : Callable<Unit>{
    override fun call() {
        if (add) {
            repository.preferences.addMyNewspaper(newspaper)
        } else {
            repository.preferences.removeMyNewspaper(newspaper)
        }
        repository.catalogApi.setMyNewspaper(newspaper.cid, service, add)
        EventBus.post(NewspaperEvent(newspaper))
    }
}
