package pages

/**
 * Holds the page sources (languages) an article page can be shown in.
 */
class PageLoader {

    /** One source of a page: its id (language code), display name and alternative ids. */
    class PageSource(
        val id: String,
        val name: String,
        val alternatives: Array<String?>,
    ) {
        /** The language code ([id]). */
        val name2ISO: String get() = id

        /** The language code ([id]) a translation is asked in. */
        @JvmField
        val language: String = id

        /** The language's display name ([name]). */
        val displayName: String get() = name
    }
}
