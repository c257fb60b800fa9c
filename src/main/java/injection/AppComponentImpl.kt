package injection

/** My Library's name for the app component. */
typealias AppComponentImpl = app.di2.AppComponentImpl
