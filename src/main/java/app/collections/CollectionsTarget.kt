package app.collections

import com.google.gson.JsonArray

/** A view that shows an item's collections through its [presenter], which takes the server's list. */
interface CollectionsTarget {
    val presenter: Presenter

    interface Presenter {
        fun setCollections(collections: JsonArray)
    }
}
