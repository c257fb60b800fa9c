package viewmodel

/** The view model of a publications hub screen, as the screens' base names it. */
typealias BaseHubViewModel = androidx.lifecycle.ViewModel
