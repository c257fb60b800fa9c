package app.base

/** The base of the app's view models. */
abstract class ViewModelBase : androidx.lifecycle.ViewModel()
