/*
 * Wraps the provided HotspotController in a new HotspotTracker on every get call, so no tracker is
 * reused between calls.
 */
package app.di

import hotspot.HotspotController
import injection.InstanceFactory
import monitoring.HotspotTracker
import providers.InstanceProvider

class HotspotFactory(
  val module: FeatureModule,
  val hotspotControllerProvider: InstanceProvider<HotspotController>
) : InstanceFactory {
  override fun `get`(): HotspotTracker {
    val hotspotController = hotspotControllerProvider.get()
    return HotspotTracker(hotspotController)
  }
}
