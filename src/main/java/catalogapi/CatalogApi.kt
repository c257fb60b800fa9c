package catalogapi

/** The local catalog lookup under the name the publication search uses. */
typealias CatalogApi = com.evsanor.pressreader.android.core.catalog.CatalogManager
