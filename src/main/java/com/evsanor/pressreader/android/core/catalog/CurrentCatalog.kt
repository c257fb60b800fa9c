package com.evsanor.pressreader.android.core.catalog

import app.catalog2.CatalogRegistry
import app.di.AppContainer

/** The catalog of the current service, or null when there is no current service. */
fun currentCatalog(): Catalog? =
    CatalogRegistry.get(AppContainer.getInstance().getServiceManager().getCurrentService())
