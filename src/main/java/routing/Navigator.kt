package routing

/** The app's navigator under the name the search screen uses. */
typealias Navigator = navigation.AppComponentProvider
