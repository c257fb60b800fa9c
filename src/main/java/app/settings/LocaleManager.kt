package app.settings

/** The locale settings under the name the external sign-in imports. */
typealias LocaleManager = config.LocaleManager
