package app.catalog2

/** A language of the catalog's titles, by its code (the titles' "language" column). */
data class Language(val code: String)
