package viewer

import com.evsanor.pressreader.android.newspaperview.ScreenUtils

/**
 * Viewer settings that depend on the screen. init reads them once from the display metrics that
 * AppContainer has already set up; before that the defaults below apply.
 */
object ViewerConfig {
    @JvmStatic
    var tablet: Boolean = false
        private set

    @JvmStatic
    var largeScreen: Boolean = false
        private set

    @JvmStatic
    var density: Float = 1f
        private set

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun init(screen: ScreenUtils) {
        // The screen values are static on ScreenUtils; the instance only marks that they are set.
        tablet = ScreenUtils.isTablet()
        largeScreen = ScreenUtils.isLargeScreen()
        density = if (ScreenUtils.density > 0f) ScreenUtils.density else 1f
    }
}
