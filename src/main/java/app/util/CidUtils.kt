package app.util

import app.di.AppContainer

/** Tells catalog cids from other ids (collections, profiles). */
object CidUtils {

    /** True when the id is the cid of a title in the current service's catalog. */
    @JvmStatic
    fun isCatalogCid(id: String?): Boolean {
        if (id.isNullOrEmpty()) return false
        return AppContainer.getInstance().getBookmarkDao().findSection(null, id) != null
    }
}
