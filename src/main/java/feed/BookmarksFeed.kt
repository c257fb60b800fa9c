/*
 * Loads a user's collection from the collection items endpoint, 18 items per page, passing the
 * start token that the previous response returned. Each page is parsed by the base class and then
 * flat-mapped through a ProfileMapper built with a FlowBlockResolver for this feed. When online,
 * resolveFlowBlocks looks up images for articles that lack one and preloads them with Glide. An
 * empty Items array ends paging and yields at most one empty-feed card, and reset clears the token
 * and end flag so paging starts over.
 */
package feed

import app.di.AppContainer
import app.di.InjectorHolder
import app.ui2.NetworkUtils
import cards.ArticleBlock
import cards.CardContent
import app.feed.items.EmptyFeedItem as EmptyBlock
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import images.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import app.glide.DocumentLoaderFactory as ImageUrls
import io.reactivex.Observable
import schedulers.Schedulers
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.Callable

open class BookmarksFeed(
    service: Service?,
    val userId: String?,
    val collection: Collection?,
    val cacheEnabled: Boolean,
    val autoLoad: Boolean
) : BaseFeed(service) {
    /**
     * shouldAddFooter is open, so a subclass can turn the empty-page card off while this stays
     * true.
     */
    val footerEnabled = true
    var lastToken = ""
    var endReached = false
    lateinit var mLayoutManager: ImageLoader

    constructor(service: Service?, userId: String?, collection: Collection?) :
        this(service, userId, collection, true, false)

    final override val feedKey: String
        get() = "bookmarks"

    open val shouldAddFooter: Boolean
        get() = footerEnabled

    final override val isEndReached: Boolean
        get() = endReached

    init {
        AppContainer.getInstance()
        // This image resolver is what resolveFlowBlocks uses for articles without media.
        mLayoutManager = InjectorHolder.appInjector.imageLoaderProvider.get()
    }

    /**
     * The profile id goes with the base class's detail fetches, next to the language it adds.
     */
    final override fun getRequestParams(): HashMap<String, String?> {
        val hashMap = HashMap<String, String?>()
        hashMap["socialProfileId"] = userId
        return hashMap
    }

    final override fun fetchItems2(): Observable<List<CardContent>> {
        val profileId = userId
        val collectionId = collection?.id
        val useCache = cacheEnabled
        // The token is read when the request is built, so calling again before this response
        // arrives sends the same token.
        val token = lastToken

        val request = ApiRequest(
            AppContainer.getInstance().getServiceManager().getCurrentService(),
            "users/${
                URLEncoder.encode(profileId.toString())
            }/collections/${
                URLEncoder.encode(collectionId)
            }/items"
        )
        request.addParam("useContentProxy", "true")
        request.addParam("startToken", token)
        request.addParam("limit", "18")
        request.useCache = useCache

        // On failure the request is resubscribed up to three times, and it runs on the io
        // scheduler.
        return request.get()
            .retry(3)
            .subscribeOn(Schedulers.io)
            .flatMapObservable(MappingFunction(fun(jsonElement: JsonElement): Observable<List<CardContent>> {
                val root = jsonElement.asJsonObject
                if (root.has("Items")) {
                    val meta = root.get("Meta").asJsonObject
                    // A missing or null LastToken keeps the previous token.
                    if (meta.has("LastToken") && !meta.get("LastToken").isJsonNull) {
                        lastToken = meta.get("LastToken").asString
                    }

                    val element = root.get("Items")
                    if (element.isJsonArray) {
                        val array = element.asJsonArray
                        // An empty page ends paging: endReached becomes true and at most one
                        // empty-feed card is emitted.
                        if (array.size() == 0) {
                            endReached = true
                            val arrayList = ArrayList<CardContent>()
                            if (shouldAddFooter) {
                                arrayList.add(EmptyBlock())
                            }
                            return Observable.just(arrayList)
                        } else {
                            return parseArray(array)
                                .flatMap(profile.ProfileMapper(FlowBlockResolver(this@BookmarksFeed), 1))
                                .toObservable()
                        }
                    }
                }
                // A response without Items, or with Items that is not an array, fails with an
                // IOException.
                return Observable.error(IOException("Something went wrong"))
            }))
    }

    final override fun resolveFlowBlocks(result: List<CardContent>): Observable<List<CardContent>> {
        return super.resolveFlowBlocks(result)
            .flatMap(ResultFunction(fun(flowBlocks: List<CardContent>): Observable<List<CardContent>> {
                // Offline, the base result goes on without image lookups.
                if (!NetworkUtils.isConnected())
                    return Observable.just(flowBlocks)

                // Resolves and preloads images for articles that have none yet
                return Observable.fromCallable(Callable {
                    for (block in result) {
                        if (block is ArticleBlock) {
                            val article = block.article
                            // Only articles with no mediaRef are looked up; a null result leaves
                            // the article as it is, and each image found is preloaded from its
                            // online URL.
                            if (article.mediaRef == null) {
                                val media = mLayoutManager.resolveImage(article)
                                if (media != null) {
                                    article.mediaRef = media
                                    val context = AppContainer.getInstance().context
                                    com.bumptech.glide.Glide.with(context).load(ImageUrls.buildOnlineUrl(media)).preload()
                                }
                            }
                        }
                    }
                    flowBlocks
                })
                    .observeOn(MainScheduler.mainThread())
            }));
    }

    final override fun reset() {
        lastToken = ""
        endReached = false
    }
}
