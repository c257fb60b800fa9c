/*
 * Shows an issue's pages as a horizontal strip of selectable thumbnails, backed by a
 * PagesPresenter that gets this view as its contract. Two adapters share BasePageAdapter.
 * IssueAdapter reads thumbnails from an IssueItem on an IO thread through RxJava, and
 * ImageUrlAdapter loads URLs through Glide. Selection is kept per adapter as a set of 1-based page
 * numbers. That set is seeded from selectedPages when the adapter is built, so setSelectedPages
 * must come first. It is toggled on tap and passed to the SelectionListener. Pending thumbnail
 * loads live in one CompositeDisposable: a holder removes its own load when recycled, and all
 * loads are cleared on detach.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import contract.PagesViewContract
import decoration.PageItemDecoration
import app.dispatch.IssueItem
import app.glide.ImageGlideModule
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import presenter.PagesPresenter
import util.SizeUtils
import widgets.RecyclableAdapter
import widgets.RecyclableViewHolder

open class PagesView(context: Context?, attrs: AttributeSet?) : RecyclerViewEx(context, attrs), PagesViewContract {

    private var listener: SelectionListener? = null
    private var presenter: PagesPresenter
    /**
     * Copied into an adapter only when that adapter is constructed; a later call does not change
     * an adapter that already exists.
     */
    private var selectedPages: Set<Int>? = null
    private var pendingScroll = false
    private var layoutManager: LinearLayoutManager
    /**
     * clear() and remove() on this container also dispose the loads they drop.
     */
    private val disposables = CompositeDisposable()

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setLayoutManager(layoutManager)
        presenter = PagesPresenter(this)
    }

    /**
     * The scroll to the first item is posted, so it runs after work already queued for this view.
     */
    fun setScrollable(scrollable: Boolean) {
        layoutManager.setSmoothScrollbarEnabled(scrollable)
        addItemDecoration(PageItemDecoration(scrollable))
        pendingScroll = true
        post { layoutManager.scrollToPosition(0) }
    }

    /**
     * Results come back through the PagesViewContract methods this view implements.
     */
    fun loadIssue(issueId: String) {
        presenter.getIssueInfo(issueId)
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setSelectedPages(selectedPages: MutableSet<Int>?) {
        this.selectedPages = selectedPages
    }

    /**
     * A fixed 8dp in pixels, truncated, whatever padding was set: at density 2.625 this is 21 px.
     * The same applies on the right.
     */
    override fun getPaddingLeft(): Int = (8 * ScreenUtils.screenDensity).toInt()

    override fun getPaddingRight(): Int = (8 * ScreenUtils.screenDensity).toInt()

    /**
     * Rebinding every item restarts the thumbnail loads that onDetachedFromWindow disposed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    interface SelectionListener {
        /**
         * The adapter passes its own live set, not a copy, so the receiver sees later toggles too.
         */
        fun onSelectionChanged(selection: MutableSet<Int>)
    }

    abstract inner class BasePageAdapter: RecyclableAdapter() {
        val selected: HashSet<Int> = HashSet<Int>()

        init {
            selectedPages?.let {
                selected.addAll(it)
            }
        }

        /**
         * A tap toggles this page's 1-based number, for example position 0 becomes page 1. The
         * check state is redrawn and the listener is told. The bitmap is cleared so a reused view
         * does not show the previous page while the new image loads.
         */
        @NonNull
        fun bindPage(holder: PageViewHolder, position: Int): SelectableViewPage {
            val page = holder.page

            val pageNumber = position + 1
            // Each bind replaces the click handler, so the handler always uses the page number of
            // the latest binding.
            page.setOnClickListener {
                if (selected.contains(pageNumber)) {
                    selected.remove(pageNumber)
                } else {
                    selected.add(pageNumber)
                }

                page.setChecked(selected.contains(pageNumber))

                listener?.onSelectionChanged(selected);
            }

            page.setChecked(selected.contains(pageNumber))
            page.setPageNumber(position)
            page.setImageBitmap(null)

            return page
        }

        /**
         * Each page sits bottom-aligned in its own container. Its width is 140dp passed through
         * SizeUtils.adjustSize (280 px before adjustment at density 2), and its height is this
         * list's current height.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = SelectableViewPage(getContext())
            // This id is how PageViewHolder finds the page inside the container.
            page.setId(R.id.image)
            val container = RelativeLayout(getContext())
            val layoutParams = RelativeLayout.LayoutParams(SizeUtils.adjustSize((140 * ScreenUtils.screenDensity).toInt()), getHeight())
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            container.addView(page, layoutParams)
            return PageViewHolder(container)
        }

        inner class PageViewHolder(itemView: View): RecyclableViewHolder(itemView) {
            val page: SelectableViewPage = itemView.findViewById(R.id.image)
            var thumbnailLoad: Disposable? = null

            /**
             * Disposes this holder's pending IssueAdapter load and cancels any Glide request on
             * the page before reuse.
             */
            override fun recycle() {
                thumbnailLoad?.let { disposables.remove(it) }
                ImageGlideModule.clearView(context, page)
            }

        }
    }

    inner class IssueAdapter(private val issue: IssueItem): BasePageAdapter() {

        override fun getItemCount(): Int = issue.getPageCount()


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPage(holder as PageViewHolder, position)
                .apply {
                    val pageNumber = position + 1
                    // The earlier load is disposed so a late bitmap for a previous position cannot
                    // land on this rebound view.
                    holder.thumbnailLoad?.let { disposables.remove(it) }
                    // The thumbnail is read on an IO thread and applied on the main thread. Errors
                    // are ignored and the page stays blank; a null result is also an error for a
                    // Single.
                    val load = Single.fromCallable { issue.getPageThumbnail(pageNumber) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bitmap -> setImageBitmap(bitmap) }, { })
                    // Stored on the holder for recycle(), and added to the container for detach.
                    holder.thumbnailLoad = load
                    disposables.add(load)

                }


        }

    }

    /**
     * Each position shows the URL at the same index. The request is bound to the item's context,
     * with animation turned off.
     */
    inner class ImageUrlAdapter(private val urls: MutableList<String>): BasePageAdapter() {

        override fun getItemCount(): Int {
            return urls.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(bindPage(holder as PageViewHolder, position)) {
                Glide.with(holder.itemView.context)
                    .load(urls[position])
                    .apply(RequestOptions().dontAnimate())
                    .into(this)
            }
        }

    }
}
