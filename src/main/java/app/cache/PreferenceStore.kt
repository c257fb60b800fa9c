package app.cache

/** The app's preference cache under the name the collections view model uses. */
typealias PreferenceStore = preferences.PreferenceStore
