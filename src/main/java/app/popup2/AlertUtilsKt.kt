package app.popup2

/**
 * The base of the app's screens under the name the splash, logo, order, onboarding, publication
 * and web-viewer fragments use: the one base fragment, [fragments.BaseFragment].
 */
typealias AlertUtilsKt = fragments.BaseFragment
