package cm

/** The navigator, as the comments dialog names it. */
typealias NavigationController = navigation.AppComponentProvider
