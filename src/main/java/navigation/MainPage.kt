package navigation

/** The app's main pages, which CacheStore.setCurrentPage tells apart. */
class MainPage {
    enum class Type {
        MY_LIBRARY
    }
}
