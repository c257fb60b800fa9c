/*
 * Selects behaviour by kind and acts as both an Rx Consumer and an Rx Function. As a consumer,
 * kinds 0 to 4 call target as a one-argument lambda; any other kind installs a new ZipFile into a
 * PageSliderController and evicts fresh cached previews. As a function, kind 0 turns a social feed
 * JSON page into a Single of items; any other kind stores a list in a search list model and
 * returns that model. The target and input must match what the kind expects, or the casts throw.
 */
package app.profile

import feed.SocialProfileFeed
import app.feed.items.EmptyFeedItem
import files.FileUtils
import search.ListModel
import search.SearchAdapter.SearchFilter
import app.slider.EvictedPagesRunnable
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderView
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.IOException
import java.util.LinkedHashMap
import java.util.zip.ZipFile

class TaskDispatcher(val target: Any, val kind: Int) : Consumer<Any>, Function<Any, Any> {
    override fun accept(t: Any) {
        when (kind) {
            0, 1, 2, 3, 4 -> (target as (Any) -> Unit)(t)
            else -> {
                // Swaps in the new archive and evicts the flagged cache entries.
                val controller = target as PageSliderController
                val zipFile = t as ZipFile
                // Closes the previous archive before replacing it, so the old file is not left
                // open.
                FileUtils.closeQuietly(controller.zipFile)
                controller.zipFile = zipFile
                val toRemove = ArrayList<Any?>()
                // The lock covers reading the snapshot and removing from the cache, so other code
                // that locks the cache never sees a partial eviction.
                synchronized(controller.imageCache) {
                    ((controller.imageCache.snapshot() as LinkedHashMap<*, *>).values as Collection<PageSliderController.PreviewEntry>)
                        .filter { it.fresh }
                        .forEach {
                            // Page keys are gathered so the UI can be notified after the lock is
                            // released.
                            toRemove.add(it.page)
                            controller.imageCache.remove(it.page)
                        }
                }
                // Posts to the owner's UI handler only when at least one page was evicted.
                if (!toRemove.isEmpty()) {
                    val slider = controller as PageSliderView.Controller
                    slider.owner.uiHandler.post(EvictedPagesRunnable(slider, toRemove))
                }
            }
        }
    }

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                val feed = target as SocialProfileFeed
                val jsonResponse = (t as JsonElement).asJsonObject
                // A response without a FeedItems array becomes Single.error rather than an empty
                // page.
                if (jsonResponse.has("FeedItems") && jsonResponse.get("FeedItems").isJsonArray) {
                    val feedItems = jsonResponse.get("FeedItems").asJsonArray
                    // An empty page marks the feed as ended and returns a one-item list holding an
                    // EmptyFeedItem placeholder; the token is left unchanged.
                    if (feedItems.size() == 0) {
                        feed.endReached = true
                        val items = ArrayList<Any>()
                        items.add(EmptyFeedItem())
                        return Single.just(items)
                    }
                    // The token is stored before parsing so the next request can use it.
                    feed.pageToken = jsonResponse.get("Token").asString
                    return feed.parseItems(feedItems, feed.getRequestParams())
                } else {
                    return Single.error<Any>(IOException("Something went wrong"))
                }
            }
            else -> {
                val mFragnment = target as SearchFilter
                val model: ListModel<*> = mFragnment.owner.listModel
                val holder = model.response
                // Replaces the items of the existing response in place, then returns the same
                // model instance.
                holder.items = t as List<*>
                return model
            }
        }
    }
}
