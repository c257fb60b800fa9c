package app.config

import java.util.Locale

/** Settings of the device the catalog is shown on; [locale] gives the device's country and language. */
class Configuration(val locale: LocaleInfo) {

    class LocaleInfo(val countryCode: String?, val languageCode: String?)

    companion object {
        /** The configuration of the device's current locale. */
        @JvmStatic
        fun current(): Configuration {
            val locale = Locale.getDefault()
            return Configuration(
                LocaleInfo(locale.country.takeIf { it.isNotEmpty() }, locale.language.takeIf { it.isNotEmpty() })
            )
        }
    }
}
