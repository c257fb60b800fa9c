package app.search

import app.di.AppContainer

/**
 * Fetches the catalog API from AppContainer on every call.
 */
object DefaultServiceSupplier : () -> Any? {

    override fun invoke(): Any? {
        return AppContainer.getInstance().getCatalogApi()
    }
}
