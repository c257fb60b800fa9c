package controllers

/** A screen that can be opened for a result, as the publications hub names it. */
typealias BaseController = fragments.BaseFragment

/** Receives the result of a screen it opened, as the publications hub names it. */
typealias ControllerResultListener = app.popup2.NavigationCallback
