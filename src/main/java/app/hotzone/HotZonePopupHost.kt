package app.hotzone

/**
 * An activity that can show the hot-zone popup when the hot-spot floating button is tapped.
 */
interface HotZonePopupHost {
    fun showHotZonePopup()
}
