/*
 * Wraps a featured document as a downloadable library issue. It can be built from a JSON string,
 * which is parsed into the document, or from a document, which is written back to JSON, so the
 * json field and document hold the same data either way. Download state lives in flag bits.
 * enqueueDownload, setCached, cancelDownload and removeDownloadListener change those bits and then
 * save them through LibraryItemStore. delete removes the document from the account and the store,
 * then passes file cleanup to a background task.
 */
package library.document

import android.text.TextUtils
import app.db.ExpungeMigration
import app.dispatch.IssueItem
import app.di.AppContainer
import app.download.QueueItem
import article.media.Issue
import article.media.TitleInfo
import downloads.DownloadCleaner
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.BackgroundTasks
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.FeaturedDocument
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageElementAreaDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageElementDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentThumbnailDto
import app.editor.ServerConfig
import files.FileUtils
import storage.LibraryItemCache
import storage.LibraryItemStore
import bus.EventBus
import logging.Log2
import java.io.IOException
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import app.ui2.NetworkUtils

class LibraryDocument : IssueItem {

    lateinit var document: FeaturedDocument

    /**
     * Created on the first getItemInstance call and then reused, so every caller gets the same
     * Issue view of this document.
     */
    private val item: Lazy<Issue> = lazy { LibraryDocumentItem(this) }

    /**
     * Parses the id string as FeaturedDocumentDto JSON and converts it to a document. The raw
     * string is kept in json. An IOException is only logged, which leaves document unset.
     */
    constructor(id: String?) : super() {
        type = CatalogSection.Type.Document
        json = id
        kind = 132

        try {
            document = (id?.let { GsonBuilder().create().fromJson(it, FeaturedDocumentDto::class.java) }
                ?: throw Exception("Null value")).toDocument()

        } catch (e: IOException) {
            Log2.sink.tag("MyLibraryDocumentItem")
            Log2.sink.debug(e)
        }

        loadState = 0
    }

    /**
     * Builds json by copying each level of the document into its DTO. Null formats and null pages
     * are dropped, while a null thumbnail or null element list stays null.
     */
    constructor(document: FeaturedDocument) : super() {
        type = CatalogSection.Type.Document
        this.document = document

        val gson = GsonBuilder().create()
        json = gson.toJson(
            FeaturedDocumentDto(
                document.id,
                document.title,
                document.description,
                document.direction,
                document.version,
                document.thumbnail?.let { FeaturedDocumentThumbnailDto(it.width, it.height, it.path) },
                document.formats?.filterNotNull()?.map {
                    FeaturedDocumentFormatDto(
                        it.id,
                        it.name,
                        it.size,
                        it.pages?.filterNotNull()?.map {
                            FeaturedDocumentFormatPageDto(
                                it.number,
                                it.width,
                                it.height,
                                it.imageUrl,
                                it.elements?.map { element ->
                                    FeaturedDocumentFormatPageElementDto(
                                        element.id,
                                        element.type,
                                        element.areas.map { area ->
                                            FeaturedDocumentFormatPageElementAreaDto(
                                                area.x,
                                                area.y,
                                                area.width,
                                                area.height
                                            )
                                        }
                                    )
                                }
                            )
                        }
                    )
                }
            )
        )

        kind = 132
        loadState = 0
    }

    /**
     * Uses the same "doc_id_" form as LibraryDocumentItem.getDocumentId, so both views name the
     * document the same way.
     */
    override fun getDocId(): String = "doc_id_${document.id}"

    /** The document's storage folder (its path names the document's reading map). */
    fun getDocumentInfo(): java.io.File = java.io.File(storagePath.orEmpty())
    /**
     * Joins the id (an Int id, otherwise its hash code) with the version (0 when absent) and reads
     * the digits as a Long. For example, id 42 with version 3 gives "423", which becomes 423.
     */
    override fun getNumericId(): Long = "${document.id as? Int ?: document.id.hashCode()}${document.version ?: 0}".toLong()

    /**
     * A cachedPageCount of 0 means "not yet computed", so a document with no pages is scanned
     * again on every call. The predicate also matches a null format or a format with null pages,
     * and that match yields 0.
     */
    override fun getPageCount(): Int {
        if (cachedPageCount == 0) {
            //document pages == document format pages
            cachedPageCount = document.formats
                ?.firstOrNull { it?.pages?.isEmpty() != true }
                ?.pages?.size
                ?: 0
        }
        return cachedPageCount
    }

    /**
     * pageNumber is ignored. Every page gets the server base URL joined with the thumbnail path,
     * or null when no base URL is configured.
     */
    override fun getDisplayFormat(pageNumber: Int): String? {
        return ServerConfig.getInstance().current?.baseUrl.takeIf { !TextUtils.isEmpty(it) }
            ?.let { String.format("%s%s", it, document.thumbnail?.path) }
    }

    override fun getWidth() = document.thumbnail?.width ?: 0
    override fun getHeight() = document.thumbnail?.height ?: 0

    /**
     * Only the exact string "RTL" counts as right-to-left.
     */
    override fun isRightToLeft() = document.direction == "RTL"

    override fun getCid(): String = document.id.toString()
    override fun getTitle(): String = document.title

    /**
     * The PageLoader runs when the Single is subscribed to, on the IO scheduler rather than the
     * caller's thread.
     */
    override fun loadPages(pageForceLoad: Boolean): Single<TitleInfo> = Single.create(PageLoader(this))
        .subscribeOn(Schedulers.io())

    /**
     * Both branches set 0x100. True also sets 0x1000, while false clears it. Only true posts a
     * QueueItem on the event bus. The flags are saved before the listener is dropped.
     */
    override fun setCached(isCached: Boolean) {
        if (isCached) {
            flagBits.set(currentFlags() or 0x1000 or 0x100)
        } else {
            flagBits.set((currentFlags() or 0x100) and 0x1000.inv())
        }

        if (isCached) {
            EventBus.instance.post(QueueItem(this))
        }

        LibraryItemStore.update(id, currentFlags())
        removeDownloadListener()
    }

    override fun cancelDownload() {
        // Clears both 0x1000 and 0x100 and leaves every other bit as it was.
        flagBits.set(currentFlags() and 0x1000.inv() and 0x100.inv())
        LibraryItemStore.update(id, currentFlags())
        // The queued flags are cleared and stored above; the download listener is then removed.
        removeDownloadListener()
    }

    /**
     * Removal from the account and the store happens right away. File and cache removal runs later
     * on a background task, so files may still exist when this returns.
     */
    override fun delete() {
        if (isEnqueued) {
            removeDownloadListener()
        }

        AppContainer.getInstance().accountManager.removeDocument(this, false)
        LibraryItemStore.remove(this)

        BackgroundTasks.instance.execute(LibraryDocumentCleanupTask(this, this))
    }

    override fun getSubtitle(): String = ""
    override fun getServiceName() = ""
    override fun getIssueVersion(): Int = 0
    /**
     * Resume and pause map onto setCached(true) and cancelDownload; no separate paused bit is set
     * here.
     */
    override fun resumeDownload() = setCached(true)
    override fun clearListener() {
        listener = null
    }

    override fun pauseDownload() = cancelDownload()

    override fun setListener(listener: IssueItem.Listener): IssueItem {
        this.listener = listener
        return this
    }

    override fun getLocalPath(): String = ""

    /**
     * Does nothing if the item is already downloaded or enqueued, or if it is paused and force is
     * false. When the app is online but not on Wi-Fi and auto download is on, it marks the item
     * cached; otherwise it only sets bit 2. In both cases the id is then enqueued with the push
     * registrar.
     */
    override fun enqueueDownload(force: Boolean) {
        if (!isDownloaded && !isEnqueued && (!isPaused || force)) {
            if (!isOffline && !NetworkUtils.isWifiConnected() && AppContainer.getInstance().settings.isAutoDownload) {
                setCached(true)
            } else {
                flagBits.set(currentFlags() or 2)
            }

            AppContainer.getInstance().pushRegistrar.enqueue(id)
        }
    }

    /**
     * Returns early unless the item is enqueued. Otherwise it detaches the listener and push
     * observer, clears bit 2 and saves the flags.
     */
    override fun removeDownloadListener() {
        if (!isEnqueued) return
        listener = null

        AppContainer.getInstance().pushRegistrar.remove(pushObserver)
        flagBits.set(currentFlags() and 2.inv())
        LibraryItemStore.update(id, currentFlags())
    }

    override fun getItemInstance(): Issue = item.value

    // Removes the document's downloaded files and cached data
    private class LibraryDocumentCleanupTask(val item: IssueItem, val document: LibraryDocument) : BackgroundTasks.Task() {

        /**
         * Steps run in this order: downloaded files and expunges, then the cache entry and
         * download state, then the storage folder, and last the analytics event.
         */
        override fun run() {
            DownloadCleaner.clean(item)
            ExpungeMigration.deleteExpunges(item)

            LibraryItemCache.clean(document.cacheKey)
            document.clearDownloadState()

            FileUtils.deleteDirectory(document.storagePath)

            AppContainer.getInstance().analytics.track(item)
        }
    }
}
