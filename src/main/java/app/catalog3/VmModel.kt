package app.catalog3

import app.di.AppContainer
import app.dispatch.AppSettings
import app.dispatch.IssueItem
import bus.EventBus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import library.ItemComparator

/**
 * The downloaded issues of the library (My Library's strip and grid): the library's issues that
 * are on the device, newest first, listed again whenever the library changes (an issue added or
 * removed, a download's progress).
 */
class VmModel {

    /** A thumbnail's size in pixels, set by the last [loadItems]. */
    var width = 0
    var height = 0

    /** Whether the toolbar's actions show; no action is bound to them, so they stay hidden. */
    val actionsVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** How many thumbnails fit across the screen, set by the last [loadItems]. */
    val maxVisibleCount: BehaviorSubject<Int> = BehaviorSubject.create()

    /** The downloaded issues listed last. */
    val downloadedItems: BehaviorSubject<List<IssueItem>> = BehaviorSubject.create()

    /** The issues picked with the toolbar's actions (app.toolbar.ToolbarActionsModel). */
    val selectedItems: MutableSet<IssueItem> = LinkedHashSet()

    /** The picked issues, published after each change of [selectedItems]. */
    val selectionChanges = app.rx.BehaviorRelay<Set<IssueItem>>()

    /**
     * The downloaded issues now and after each change of the library, with thumbnails
     * [thumbnailWidth] wide and a page's proportions ([screenWidth] by [screenHeight] on a
     * portrait screen, so a page is taller than wide).
     */
    fun loadItems(thumbnailWidth: Int, screenWidth: Int, screenHeight: Int): Observable<List<IssueItem>> {
        width = thumbnailWidth
        val longSide = maxOf(screenWidth, screenHeight)
        val shortSide = minOf(screenWidth, screenHeight)
        if (thumbnailWidth > 0) maxVisibleCount.onNext(screenWidth / thumbnailWidth)
        height = if (shortSide > 0) thumbnailWidth * longSide / shortSide else thumbnailWidth
        val changes = Observable.merge(
            EventBus.INSTANCE.listen(AppSettings.ItemAddedEvent::class.java).toObservable(),
            EventBus.INSTANCE.listen(AppSettings.ItemRemovedEvent::class.java).toObservable(),
            EventBus.INSTANCE.listen(AppSettings.UpdateEvent::class.java).toObservable()
        ).map { Unit }
        return changes.startWith(Unit)
            .observeOn(Schedulers.io())
            .map { downloaded() }
            .distinctUntilChanged()
            .doOnNext { downloadedItems.onNext(it) }
    }

    private fun downloaded(): List<IssueItem> =
        AppContainer.getInstance().getAccountManager().issues()
            .filter { it.isDownloaded() }
            .sortedWith(ItemComparator())
}
