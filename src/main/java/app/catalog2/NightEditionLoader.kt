package app.catalog2

import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog
import rxfunctions.Action

/**
 * An Rx action that, when run, asks the owner's storage to load, reporting back through a
 * NightEditionLoadCallback bound to that owner.
 */
class NightEditionLoader(val owner: NightEditionCatalog) : Action {
    override fun run() {
        owner.storage.load(NightEditionCatalog.NightEditionLoadCallback(owner))
    }

}
