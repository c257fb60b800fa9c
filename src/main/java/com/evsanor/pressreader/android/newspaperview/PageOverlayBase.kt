/*
 * Draws one newspaper page and its interactive overlays for subclasses that supply the drawing,
 * availability, owning activity and tap handling. It holds the page info, its decoded bitmap,
 * hotspots built from links, article images, related-article shapes, title lines and playback
 * events, and a queue of title bubbles. setPage releases the previous page and records whether its
 * service is locked. loadPageAsync polls until a NewspaperFetchTask filter passes, and
 * buildHotspots and buildLoadQueue fill the lists that drawItems paints with shared bounce
 * animators. release drops page, bitmap, hotspots and queue, while reset keeps the page and
 * bitmap.
 */
package com.evsanor.pressreader.android.newspaperview

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import bitmaps.PageBitmaps
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import device.DeviceInfo
import app.di.AppContainer
import io.reactivex.disposables.Disposable
import app.data.NewspaperFetchTask
import lt.ActionListener
import logging.Log2
import article.media.PageInfo
import overlay.LockedOverlay
import io.reactivex.Observable
import app.listeners2.BaseReaderActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

abstract class PageOverlayBase {

    /**
     * Current page: setPage replaces it and release sets it to null. getPageWidth, drawItems and
     * isHiddenFor allow null, but loadBitmap, and matchesPage when given a listener, assume it is
     * set.
     */
    @JvmField
    var page: PageInfo? = null
    /**
     * Null until buildHotspots runs, and a non-null list marks the hotspots as built, so reset or
     * release must clear it before they can be rebuilt.
     */
    var hotspots: ArrayList<HotspotOverlay>? = null
    /**
     * Thread-safe queue of title bubbles, replaced with a new queue on every buildLoadQueue call.
     */
    var loadQueue: ConcurrentLinkedQueue<BubbleDrawable>? = null
    /**
     * Volatile so a write on one thread is visible on others; setPage keeps all state when the
     * same page already has a bitmap.
     */
    @Volatile
    var pageBitmap: Bitmap? = null
    var helper: PageDataHolder? = null
    /**
     * drawItems draws the item equal to this one in its selected state.
     */
    var selectedItem: PageOverlay? = null
    /**
     * Set by setPage from the lock flag of the page's service.
     */
    var isPageLocked = false
    /**
     * Read once at construction; when false, drawMenuIcon draws nothing.
     */
    val showMenuIcon = AppContainer.getInstance().appConfiguration.features.showMenuIcon

    @Volatile
    var pageScale: Float = 1f
    val overlays = arrayListOf<PageOverlay>()

    /**
     * Set by drawMenuIcon to the rectangle where the corner bitmap was last drawn.
     */
    var menuBounds: RectF? = null
    var menuIcon: Drawable? = null
    var menuBitmapLeft: Bitmap? = null
    var menuBitmapRight: Bitmap? = null

    /**
     * Queues a bubble for each article whose viewOffset is positive and whose title has a non-null
     * first line. The queue stays empty when the document hides bubbles or the articleBubbles
     * setting is off.
     */
    fun buildLoadQueue() {
        // Assigned before the early returns, so a queue from an earlier page never survives a
        // rebuild.
        this.loadQueue = ConcurrentLinkedQueue()
        val page = page ?: return

        if (page.document?.document?.hideBubbles == true) {
            return
        }

        if (!AppContainer.getInstance().appConfiguration.reading.articleBubbles) {
            return
        }

        page.articles?.let { articles ->
            if (articles.size > 0) {
                for (article in articles) {
                    val text = article.getTitle(false)
                    if (article.viewOffset > 0 && text != null && text.lines != null && !text.lines.isEmpty()) {
                        if (text.lines[0] != null) {
                            loadQueue?.add(BubbleDrawable(article))
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the hotspots once per page: kind 1 for links, article images and parent or child
     * article shapes, kind 0 for each title bounds item, and kind 3 for playback events. Returns
     * at once if they are already built or there is no page.
     */
    fun buildHotspots() {
        if (hotspots != null || page == null) {
            return
        }

        val page = page!!
        // When access is restricted or external links are turned off, Phone, Email and Url links
        // get no hotspot; the type match ignores case.
        val filterContacts = AppContainer.getInstance().serviceRegistry.hasRestrictedAccess() || !AppContainer.getInstance().appConfiguration.reading.externalLinks
        // A page with nothing to show still gets an empty list rather than null, so it is not
        // rebuilt on the next call.
        hotspots = arrayListOf()

        val articles = page.articles
        val links = page.links
        if (articles != null && articles.size > 0 || (links != null && links.size > 0)
                || (page.playbackEvents != null && page.playbackEvents.size > 0)) {
            if (links != null && links.size > 0) {
                for (link in page.links) {
                    if (filterContacts) {
                        if (link.type.equals("Phone", ignoreCase = true) ||
                                link.type.equals("Email", ignoreCase = true) ||
                                link.type.equals("Url", ignoreCase = true)) {
                            continue
                        }
                    }

                    // Phone links are also skipped on devices without telephony, or when that
                    // check throws.
                    if (link.type.equals("Phone", ignoreCase = true)) {
                        val context = AppContainer.getInstance().context
                        val canMakePhoneCall: Boolean
                        try {
                            canMakePhoneCall = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                        } catch (ex: Exception) {
                            Log2.error(ex)
                            continue
                        }

                        if (!canMakePhoneCall) {
                            continue
                        }
                    }

                    // Merges consecutive boxes that share a bottom edge into one rectangle per
                    // text line. For example, if the first box's bounds run from 10 to 30 with
                    // bottom 12, a next box at x 40, width 30, whose y plus height is 12, widens
                    // them to 10..70. A box with a different bottom adds the rectangle so far and
                    // starts a new one.
                    val boxes = link.boxes
                    if (boxes != null && boxes.size > 0) {
                        var bounds: Rect? = null
                        for (box in boxes) {
                            if (bounds == null) {
                                bounds = box.bounds()
                                continue
                            }

                            // same line: extend the bounds
                            if (bounds!!.bottom == box.y + box.height) {
                                bounds.right = max(bounds.right, box.x + box.width)
                                bounds.left = min(bounds.left, box.x)
                            } else {
                                val hotspot = HotspotOverlay(RectF(bounds), 1, link)
                                hotspots!!.add(hotspot)
                                bounds = box.bounds()
                            }
                        }

                        // The last line's rectangle is added after the loop, because no later box
                        // triggers it.
                        if (bounds != null) {
                            val hotspot = HotspotOverlay(RectF(bounds), 1, link)
                            hotspots!!.add(hotspot)
                        }
                    }
                }
            }

            if (articles != null) {
                for (article in articles) {
                    if (article.image != null && article.image.box != null) {
                        hotspots!!.add(HotspotOverlay(article.image.box.shape(1f), 1, article.image))
                    }
                    if (article.parentArticle != null && article.parentArticle.shape != null) {
                        hotspots!!.add(HotspotOverlay(article.parentArticle.shape.shape(1f), 1, article.parentArticle))
                    }
                    if (article.childArticle != null && article.childArticle.shape != null) {
                        hotspots!!.add(HotspotOverlay(article.childArticle.shape.shape(1f), 1, article.childArticle))
                    }

                    val text = article.getTitle(false)
                    if (text != null && text.lines != null && text.lines.size > 0) {
                        for (line in text.boundsItems) {
                            hotspots!!.add(HotspotOverlay(RectF(line.bounds), 0, article))
                        }
                    }
                }
            }

            // Playback event hotspots are added only on large screens.
            if (DeviceInfo.isLargeScreen()) {
                val events = page.playbackEvents
                if (events != null) {
                    for (event in events) {
                        hotspots!!.add(HotspotOverlay(RectF(event.box.bounds()), 3, event))
                    }
                }
            }
        }
    }

    /**
     * Draws each visible, selectable overlay with the page origin at (dx, dy) plus the page box
     * offset scaled by trueScale. Each bubble rectangle that an item returns is collected into
     * bubbleBounds, which is cleared first even when nothing is drawn.
     */
    fun drawItems(
        content: Collection<PageOverlay?>?,
        canvas: Canvas,
        dx: Float,
        dy: Float,
        trueScale: Float,
        scale: Float,
        bubbleBounds: MutableList<RectF>?
    ) {
        bubbleBounds?.clear()
        if (content == null || content.isEmpty()) {
            return
        }

        val page = page ?: return
        val box = page.box

        val x = dx + box.x * trueScale
        val y = dy + box.y * trueScale
        // Moves the canvas rectangle into page coordinates so containsPoint can test visibility;
        // with x = 100, the canvas span 0..1080 becomes -100..980.
        val tempRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        tempRect.offset(-x, -y)

        var artIndex = 0
        for (item in content) {
            if (!isSelectable(owner, item!!)) {
                continue
            }

            if (!item.containsPoint(tempRect, trueScale)) {
                continue
            }

            // Only hotspots of kinds other than 1 and 3 advance artIndex; all other items use
            // animator 0. With five animators, items 0–4 share animator 0, items 5–9 animator 1,
            // and item 25 wraps back to animator 0.
            var index = 0
            if (item is HotspotOverlay) {
                if (item.kind != 1 && item.kind != 3) {
                    index = artIndex / animators.size
                    index = index % animators.size
                    artIndex++
                }
            }

            // The animators count from 0 to 60, so the bounce offset runs from 0 to 1; a step of
            // 30 gives 0.5.
            val animationStep = animators[index].animatedValue as Int
            val bouncingOffset = animationStep * 1.0f / 60

            val selected = item == selectedItem
            val bubbleRect = item.drawOverlay(canvas, x, y, trueScale, scale, selected, bouncingOffset)
            if (bubbleBounds != null && bubbleRect != null) {
                bubbleBounds.add(bubbleRect)
            }
        }
    }

    /**
     * Draws the overflow icon at the page's top corner, at the right edge for right-to-left pages
     * and at the left edge otherwise, then the tinted corner triangle. At density 2 the icon is 48
     * px with 4 px padding, so with x 0 and cropWidth 500 it spans 448..496 right-to-left and
     * 4..52 otherwise.
     */
    fun drawMenuIcon(canvas: Canvas, x: Float, y: Float, width: Int, cropWidth: Int, rtol: Boolean) {
        if (!showMenuIcon) {
            return
        }
        val resultCenter = x.toInt()

        val scrollX: Int
        if (rtol) {
            scrollX = resultCenter + cropWidth - ICON_SIZE - ICON_PADDING
        } else {
            scrollX = resultCenter + ICON_PADDING
        }

        menuIcon!!.let {
            it.setBounds(scrollX, y.toInt() + ICON_PADDING, scrollX + ICON_SIZE, y.toInt() + ICON_PADDING + ICON_SIZE)
            it.draw(canvas)
        }

        // The corner's drawn rectangle is stored in menuBounds; it is left unchanged when the
        // corner bitmap is null.
        val corner = if (rtol) menuBitmapRight else menuBitmapLeft
        corner?.let {
            canvas.drawBitmap(it, if (rtol) cropWidth + x - it.width else x, y, null)
            val cornerLeft = (if (rtol) cropWidth + x - it.width else x).toInt()
            menuBounds!!.set(cornerLeft.toFloat(), y, (it.width + cornerLeft).toFloat(), it.height + y)
        }
    }

    /**
     * Width of the page box shaped at the given scale, truncated; 0 when there is no page.
     */
    fun getPageWidth(scale: Float): Int {
        if (page == null) {
            return 0
        }

        return page!!.box.shape(scale).width().toInt()
    }

    /**
     * Decodes the page at the given dpi into up to two bitmaps. The first is converted to RGB_565
     * if needed, then the second is drawn onto it, scaled to its width, and recycled. Only the
     * first is returned, so the result is null when only the second bitmap decoded.
     */
    fun loadBitmap(dpi: Int): Bitmap? {
        val res = PageBitmaps.decode(page!!.documentRef, dpi)
        if (res != null && res.isNotEmpty()) {
            try {
                // RGB_565 has no alpha channel and takes two bytes per pixel instead of four for
                // ARGB_8888; the original bitmap is recycled once it has been copied.
                if (res[0] != null && res[0]!!.config != Bitmap.Config.RGB_565) {
                    val bmp = Bitmap.createBitmap(res[0]!!.width, res[0]!!.height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bmp)
                    val paint = Paint()
                    paint.color = Color.BLACK
                    canvas.drawBitmap(res[0]!!, 0f, 0f, paint)
                    res[0]!!.recycle()
                    res[0] = bmp
                }

                if (res[0] != null && res[1] != null) {
                    val canvas = Canvas(res[0] ?: res[1]!!)
                    val matrix = Matrix()
                    // For example, a 1200-px first bitmap and a 600-px second give scale 2, so the
                    // second layer is drawn at double size over the first.
                    if (res[0]!!.width != res[1]!!.width) {
                        val scale = res[0]!!.width.toFloat() / res[1]!!.width
                        matrix.postScale(scale, scale)
                    }
                    canvas.drawBitmap(res[1]!!, matrix, Paint())
                    res[1]!!.recycle()
                    res[1] = null
                } else if (res[1] != null && res[1]!!.config != Bitmap.Config.RGB_565) {
                    val bmp = Bitmap.createBitmap(res[1]!!.width, res[1]!!.height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bmp)
                    val paint = Paint()
                    paint.color = Color.BLACK
                    canvas.drawBitmap(res[1]!!, 0f, 0f, paint)
                    res[1]!!.recycle()
                    res[1] = bmp
                }
            } catch (ex: OutOfMemoryError) {
                Log2.error(ex)
            }

            return res[0]
        }

        return null
    }

    /**
     * False for a null listener; with a listener, page must be set.
     */
    fun matchesPage(actionListener: ActionListener?): Boolean {
        return actionListener != null && actionListener.matches(page!!.pageNumber)
    }

    /**
     * A page is hidden when there is none or when the subclass reports it unavailable; otherwise
     * the lock rule below decides.
     */
    fun isHiddenFor(actionListener: ActionListener?): Boolean {
        if (page == null || !isPageAvailable) {
            return true
        }

        // A locked page is hidden only from a listener that exists and does not match this page
        // number.
        return isPageLocked && actionListener != null && !actionListener.matches(page!!.pageNumber)
    }

    /**
     * Recycles the bitmap, so nothing may draw an earlier pageBitmap reference after this call. It
     * also frees the helper, hotspots and queue and clears the page, which lets buildHotspots run
     * again for the next page. isPageLocked is left for setPage to set.
     */
    open fun release() {
        helper?.release()
        helper = null
        selectedItem = null
        if (pageBitmap != null) {
            pageBitmap!!.recycle()
            pageBitmap = null
        }

        if (hotspots != null) {
            hotspots!!.clear()
            hotspots = null
        }

        if (loadQueue != null) {
            loadQueue!!.clear()
            loadQueue = null
        }

        page = null
    }

    /**
     * Passing the same instance while a bitmap is loaded keeps all state. Any other call,
     * including the same page without a bitmap or a null page, releases everything first. The lock
     * flag comes from the service found by the document's service name, and it is false when the
     * document or the service is missing.
     */
    open fun setPage(page: PageInfo?) {
        if (this.page === page && pageBitmap != null) {
            return
        }

        release()
        this.page = page
        if (page?.document?.document != null) {
            val service: Service? = AppContainer.getInstance().serviceManager.findService(this.page!!.document!!.document!!.serviceName)
            isPageLocked = service != null && service.locked
            return
        }
        isPageLocked = false
    }

    fun loadPageAsync(callback: WeakReference<View>): Disposable {
        // Polls every 100 ms, starting at once, on the computation scheduler. The first tick on
        // which the page is available (or the view is gone) ends the stream. Dispose the returned
        // handle to stop polling early.
        return Observable.interval(0, 100, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NewspaperFetchTask(this, callback))
            .firstOrError()
            .subscribe(DelayedViewConsumer(this, callback, 0))
    }

    /** The single-page view's name for [release]. */
    fun recycle() = release()

    /**
     * Starts the page's overlays over (its hotspots, selection and queued bubbles) and keeps the
     * page and its bitmap: the spread view then loads and queues them again.
     */
    fun reset() {
        selectedItem = null
        hotspots?.clear()
        hotspots = null
        loadQueue?.clear()
        loadQueue = null
    }

    /** The spread view's name for [loadPageAsync]. */
    fun load(callback: WeakReference<View>): Disposable = loadPageAsync(callback)

    /** Builds the page's hotspots ahead of drawing and tapping. */
    fun prepare() {
        buildHotspots()
    }

    /** The single-page view's name for [drawOverlay]: page drawn at (x, y) with the scale. */
    fun drawContent(canvas: Canvas, scale: Float, x: Float, y: Float, current: Boolean) =
        drawOverlay(canvas, scale, x, y, current)

    /** Width the menu corner spans: the page width at the scale (0 without a page). */
    fun getMenuIconSize(scale: Float): Int = getPageWidth(scale)

    /** The spread view's name for [getMenuIconSize]. */
    fun getMenuItemWidth(scale: Float): Int = getPageWidth(scale)

    /** Width of the page bitmap as rendered, 0 before it is loaded. */
    fun getRenderedWidth(): Int = pageBitmap?.width ?: 0

    /** True when the page is locked and the page source does not have it. */
    fun isPageLocked(actionListener: ActionListener?): Boolean =
        isPageLocked && page != null && actionListener != null && !actionListener.matches(page!!.pageNumber)

    abstract fun drawOverlay(canvas: Canvas, dx: Float, scale: Float, trueScale: Float, offscreen: Boolean)

    abstract val isPageAvailable: Boolean

    abstract val owner: BaseReaderActivity

    abstract fun onTap(tapInfo: BaseRenderView.TapInfo)

    companion object {
        // ICON_SIZE is 24 dp and ICON_PADDING is 2 dp, both in truncated pixels; CORNER_SIZE is
        // 2.1 icon sizes, so 48-px icons give 100-px corners.
        @JvmField
        val ICON_SIZE = (24 * ScreenUtils.density).toInt()
        @JvmField
        val CORNER_SIZE = (ICON_SIZE * 2.1).toInt()
        @JvmField
        val ICON_PADDING = (2 * ScreenUtils.density).toInt()

        // Every item is selectable when all content is available or the owner has full access.
        // Otherwise locked overlays and kind-0 title hotspots are not selectable, and all other
        // items are. A NullPointerException, such as one from a null container in the restricted
        // case, is logged and makes the item unselectable.
        @JvmStatic
        fun isSelectable(container: BaseReaderActivity?, item: PageOverlay?): Boolean {
            return try {
                if (!AppContainer.getInstance().settings.allContentAvailable && !container!!.accessInfo.hasFullAccess()) {
                    when (item) {
                        is LockedOverlay -> false
                        is HotspotOverlay -> item.kind != 0
                        else -> true
                    }
                } else {
                    true
                }
            } catch (tr: NullPointerException) {
                Log2.error(tr)
                false
            }
        }

        // Five animators counting from 0 to 60, shared by every page overlay to stagger the bubble
        // bounce; drawItems only reads their current values.
        @JvmField
        val animators = arrayOf(
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60)
        )
    }

    /**
     * Each instance builds its own menu graphics: the overflow icon and a left corner triangle
     * with legs along the top and left edges. The triangle is filled in colorOnSecondary at alpha
     * 60 of 255. The right corner is that bitmap rotated 90 degrees, which moves the right angle
     * to the top-right.
     */
    init {
        val context = AppContainer.getInstance()
        val res = context.context.resources
        val highlightColor = res.getColor(R.color.colorOnSecondary)
        menuBounds = RectF()
        menuIcon = res.getDrawable(R.drawable.ic_more_vert_24dp)

        val cornerPaint = Paint()
        cornerPaint.isAntiAlias = true
        cornerPaint.color = highlightColor
        cornerPaint.alpha = 60
        menuBitmapLeft = Bitmap.createBitmap(CORNER_SIZE, CORNER_SIZE, Bitmap.Config.ARGB_8888)
        val triangle = Path()
        triangle.moveTo(0f, 0f)
        triangle.lineTo(0f, CORNER_SIZE.toFloat())
        triangle.lineTo(CORNER_SIZE.toFloat(), 0f)

        val canvas = Canvas(menuBitmapLeft!!)
        canvas.drawPath(triangle, cornerPaint)

        val transform = Matrix()
        transform.postRotate(90f)
        menuBitmapRight = Bitmap.createBitmap(menuBitmapLeft!!, 0, 0, menuBitmapLeft!!.width, menuBitmapLeft!!.height, transform, true)
    }
}
