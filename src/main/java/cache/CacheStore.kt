package cache

/**
 * The process's in-memory cache store, one per process, handed to the service manager and
 * reached through the container.
 */
class CacheStore {

    /** The main page shown last (setCurrentPage), and its screen. */
    var currentPage: navigation.MainPage.Type? = null
        private set
    var currentScreen: java.lang.ref.WeakReference<Any>? = null
        private set

    /** A main page ([type]) is now on screen, shown by [screen]. */
    fun setCurrentPage(screen: Any, type: navigation.MainPage.Type) {
        currentPage = type
        currentScreen = java.lang.ref.WeakReference(screen)
    }
}
