package hotspot

/**
 * The hotspot the device is at: its id, category, the sponsor's industry and its name. With no id
 * there is no hotspot (isActive() is false).
 */
class HotspotInfo(
    val hotspotId: String? = null,
    val hotspotCategory: String? = null,
    val industry: String? = null,
    val name: String? = null
) {
    fun isActive(): Boolean = !hotspotId.isNullOrEmpty()
}
