package app.api

import hotspot.HotspotController

/** The sponsorship depends on the hotzone the reader is in: a change drops what the repository cached. */
class HotzoneChangeListener(private val repository: DefaultDalraVanConfigurationRepository) : HotspotController.Listener {
    override fun onHotzoneChanged(state: HotspotController.State) {
        repository.clearCache()
    }
}
