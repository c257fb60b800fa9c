/*
 * Parses a JSON array of collection objects into a list of Collection models, keeping only the
 * collections the configured collections mode allows.
 */
package app.catalog5

import config.AppConfiguration
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionParser(private val viewModel: CollectionsViewModel) :
    (Any?) -> Any? {

    override fun invoke(entry: Any?): Any {
        val collectionsJson = (entry as JsonElement).asJsonArray
        // An empty defaultCollection setting falls back to the "latest-news" slug, which the
        // type-2 rule below leaves out.
        val latestNewsCollectionName =
            viewModel.appConfiguration.settings.defaultCollection.takeIf { it.isNotEmpty() }
                ?: "latest-news"
        val resultCollections =
            buildList {
                for (i in 0 until collectionsJson.size()) {
                    val currentCollectionJson = collectionsJson.get(i).asJsonObject
                    val collection = Collection(currentCollectionJson)

                    // A collection is kept if it has type 2 and is not the latest-news slug, or if
                    // showsAll is true for the configured mode. For example, when showsAll is
                    // false, a type-2 "latest-news" entry and every type-1 entry are dropped.
                    val shouldAdd =
                        (collection.type == 2 && collection.slug != latestNewsCollectionName) || AppConfiguration.CollectionsMode.showsAll(
                            viewModel.appConfiguration.settings.collectionsMode
                        )
                    if (shouldAdd) add(collection)
                }
            }
        return resultCollections
    }
}
