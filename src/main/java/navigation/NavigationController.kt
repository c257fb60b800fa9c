package navigation

/** Keeps which of the main screens is current (the navigator, AppComponentProvider, does). */
interface NavigationController {
    enum class Screen { HOME, LOCAL_STORE }
}
