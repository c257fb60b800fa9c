/*
 * Shows a library item under the Downloaded filter and supports an edit mode in which taps toggle
 * selection instead of opening the item. The init block subscribes to the edit-mode and selection
 * streams, caching their latest values in isInEditMode and isSelected. It also subscribes to
 * PublicationViewModel events on the event bus. Every subscription is added to the shared
 * CompositeDisposable, so they end when its owner disposes it. The two cached flags decide what
 * onClick and postSelectionChange do. createImageSource and getBadge branch on the item's runtime
 * type.
 */
package app.thumbnail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import cm.ActivityRouter

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem.FeaturedDocument

import app.dispatch.IssueItem

import ds.UrlUtils

import ek.LocalBook

import ep.odyssey.PdfDocument

import library.document.LibraryDocument

import bus.EventBus

import app.di.AppContainer

import kj.PublicationViewModel

import lj.ImageSizes

import lt.IssueDocument

import app.glide.ImageUrls

import app.item.SelectionChangedEvent

import app.listeners2.NewspaperThumbnailHost

import oj.PageThumbnailRequest

import qi.BooksRepository

import uo.BaseThumbnail

import article.media.PageInfo
import article.media.PageRect

import app.ui2.ActionLauncher
import app.ui2.ArticleFlowCallbacks
import app.ui2.UrlBuilder

import app.bookstore.BookManager
import app.bookstore.NewspaperOpenHelper

/**
 * Thumbnail of a library item: an [IssueItem], a [LibraryDocument] or a [LocalBook].
 * The image comes either from a page of a local PDF file or from a cover URL.
 */
internal class LibraryItemThumbnail(
    newspaper: ArticleFlowCallbacks,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    cw: Int,
    ch: Int,
    selectedItemsObservable: io.reactivex.Observable<Set<Any?>>,
    isInEditModeObservable: io.reactivex.Observable<Boolean>
) : BaseThumbnail(newspaper, subscription, baseUrl, cw, ch, filter = NewspaperFilter.Mode.Downloaded) {

    /**
     * Both flags stay false until their observables first emit, so early taps behave as outside
     * edit mode.
     */
    private var isSelected = false
    private var isInEditMode = false
    private val bookPurchaser: BookManager? = null
    private val sampleChecker: BooksRepository? = null

    private val editModeSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.create()
    private val selectedItemsSubject: io.reactivex.subjects.PublishSubject<PublicationViewModel.UpdateEditModeViewModel> = io.reactivex.subjects.PublishSubject.create()

    private val imageLoader = UrlBuilder()

    init {
        subscription.add(isInEditModeObservable.subscribe { this.isInEditMode = it })
        // True only while the emitted set contains this thumbnail's newspaper; each emission
        // replaces the previous value.
        subscription.add(selectedItemsObservable.subscribe { isSelected = it.contains(newspaper) })

        // isInEditMode is read when each event arrives, so events outside edit mode are dropped.
        // Delivery is moved to the main thread before the selection change is reposted.
        subscription.add(
            EventBus.listen(PublicationViewModel::class.java).filter { isInEditMode }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { postSelectionChange() }
        )
    }

    /**
     * Falls back to the base image source for issue items without a usable local PDF and for any
     * item type not listed here.
     */
    override fun createImageSource(): Any? {
        when (val item = item) {
            is LibraryDocument -> {
                // A null cover URL is passed as an empty string, and a null result from
                // buildUrlAndKey means no image.
                val bu = imageLoader.buildUrlAndKey(
                    item.getCoverUrl(item.getPageWidth()) ?: "",
                    UrlBuilder.UrlParams(
                        cid = this.item.cid,
                        width = ImageSizes.normalize(width),
                    )
                ) ?: return null
                return ImageUrls.create(bu.first, bu.second)
            }
            is LocalBook -> {
                // Local books send only the normalized width, with no cid. An invalid URL yields
                // null, and a valid one is wrapped in a GlideUrl.
                val url = imageLoader.buildUrl(
                    item.previewUrl,
                    UrlBuilder.UrlParams(
                        width = ImageSizes.normalize(width),
                    )
                )
                return if (UrlUtils.isValid(url)) com.bumptech.glide.load.model.GlideUrl(url) else null
            }
            is IssueItem -> {
                // If pdf file available on local storage - try to use existing versions to show thumbnails.
                if (PdfDocument.isPDFSupported() && item.isDownloaded() && item.hasPdfFile()) {
                    // Bounds cover the issue's full page size from the origin, so the request
                    // renders the whole page rather than a crop.
                    val pageInfo = PageInfo(1)
                    pageInfo.issue = item
                    pageInfo.bounds = PageRect(0, 0, item.getPageWidth(), item.getPageHeight())
                    val src = IssueDocument(item, false)
                    // If the local document is not valid, control falls through to the base image
                    // source below.
                    if (src.isValid()) {
                        return PageThumbnailRequest(src, pageInfo, true)
                    }
                }
                return super.createImageSource()
            }
            else -> return super.createImageSource()
        }
    }

    /**
     * Cases are checked in order, so earlier ones win. A sponsored sample issue shows Sponsored.
     * An unopened, non-sample, non-sponsored issue reaches New, and so does a LocalBook that is
     * not in the books repository.
     */
    override fun getBadge(): ThumbnailView.Badge {
        val item = item
        val isSponsored = (item as? IssueItem)?.isSponsored() == true

        return when {
            isSponsored -> ThumbnailView.Badge.Sponsored
            item is LocalBook && sampleChecker?.contains(item) == true -> ThumbnailView.Badge.None
            isSampleBook() && item is LocalBook -> ThumbnailView.Badge.SampleBook
            (item as? IssueItem)?.isOpened() == true || isSampleBook() -> ThumbnailView.Badge.None
            else -> ThumbnailView.Badge.New
        }
    }

    /**
     * Run when user taps thumbnail
     */
    override fun onClick(context: Context, view: View, activated: Boolean) {
        // In edit mode a tap only reposts the selection state; no screen opens.
        if (isInEditMode) {
            postSelectionChange()
        } else if (!activated && AppContainer.getInstance().getFeatureFlags().isDetailsScreenEnabled()) {
            when (val item = item) {
                is LibraryDocument -> {
                    // Only the cid, the title (empty when null) and the document id are carried
                    // over; the other fields are null. The context must be a
                    // NewspaperThumbnailHost.
                    NewspaperOpenHelper.openDocument(
                        context as NewspaperThumbnailHost, FeaturedDocument(
                            item.cid,
                            item.title ?: "",
                            null,
                            item.getDocumentInfo().documentId,
                            null,
                            null,
                            null
                        )
                    )
                }
                is LocalBook -> {
                    // The book's cid is stored under "book_id"; it is null when the book itself is
                    // null.
                    val bundle = Bundle().apply {
                        putString("book_id", item.book?.cid)
                    }
                    AppContainer.getInstance().getActivityRouter()
                        .openBookDetails(ActivityRouter.findRouterFragment(context), bundle)
                }
                else -> {
                    // Items that are neither LibraryDocument nor LocalBook open the issue screen,
                    // and only when a router fragment is found for the context.
                    ActivityRouter.findRouterFragment(context)?.let {
                        AppContainer.getInstance().getActivityRouter().openIssue(
                            it,
                            item.cid,
                            item.serviceName,
                            item.issueDate
                        )
                    }
                }
            }
        } else if (item is LocalBook) {
            // Without a router fragment for the context, tapping a local book does nothing.
            if (ActivityRouter.findRouterFragment(context) != null) {
                bookPurchaser?.openBook(
                    item as LocalBook,
                    context as Activity,
                    ActivityRouter.getTopRouterFragment(context),
                    subscription
                )
            }
        } else {
            // The launch action opens the reader only for an IssueItem; an item of another type
            // starts nothing. Nothing launches without an activity.
            ActivityRouter.getActivity(context)?.let {
                ActionLauncher.launch(it, subscription, item) {
                    (item as? IssueItem)?.let { issue ->
                        it.startActivity(
                            AppContainer.getInstance().getActivityRouter().getReaderIntent(issue)
                        )
                    }
                }
            }
        }
    }

    override fun isActionEnabled(): Boolean = false

    override fun getBookManager(): BookManager? = bookPurchaser

    override fun getBooksRepository(): BooksRepository? = sampleChecker

    /**
     * Only an IssueItem can count as a sample; every other item type returns false.
     */
    fun isSampleBook() = (item as? IssueItem)?.isSample ?: false

    /**
     * Publishes only for an IssueItem. The second argument is true unless the item is both in edit
     * mode and selected. So a selected item in edit mode sends false, an unselected one sends
     * true, and outside edit mode it is always true.
     */
    fun postSelectionChange() {
        val item = item
        if (item is IssueItem) {
            EventBus.publish(SelectionChangedEvent(item, !(isInEditMode && isSelected)))
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

}
