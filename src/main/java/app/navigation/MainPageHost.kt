package app.navigation

/** The publication screens' name for the activity that hosts the routers. */
typealias MainPageHost = navigation.MainPageHost
