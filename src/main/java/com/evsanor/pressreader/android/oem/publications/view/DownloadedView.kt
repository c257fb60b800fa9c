/*
 * Shows downloaded issues in a horizontal list. init calls the overridable setupLayout, which
 * inflates the layout, configures the recycler's spacing and padding, and computes
 * thumbnailHeight. bindModel measures a thumbnail width, attaches a DownloadedAdapter and
 * subscribes to model.loadItems. On a non-empty result it sizes the recycler from a cached
 * preference plus thumbnailHeight and posts UpdateRecyclerSize. Subscriptions collect in one
 * CompositeDisposable, which is cleared on detach.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import decorations.LinearItemDecoration
import app.di.AppContainer
import disposables.CompositeDisposable
import app.catalog3.VmModel
import app.dispatch.IssueItem
import resizing.UpdateRecyclerSize
import schedulers.AndroidSchedulers

open class DownloadedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Shared with each DownloadedAdapter and with subclasses. Cleared in onDetachedFromWindow.
     */
    val subscription = CompositeDisposable()

    /**
     * One thumbnail's height plus the top padding. It is added to the cached list height whenever
     * the recycler is sized.
     */
    var thumbnailHeight = 0

    init {
        setupLayout(context)
    }

    open fun bindModel(model: VmModel) {
        val realDisplaySize = ScreenUtils.getRealDisplaySize(context)
        val typedValue = TypedValue()
        resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, typedValue, true)
        // The width is a fraction of the real display width. For example, a coefficient of 0.3 on
        // a 1080 px display gives 324 px.
        val thumbnailWidth = (typedValue.float * realDisplaySize.x).toInt()
        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        val adapter = DownloadedAdapter(model, subscription).apply {
            setHasStableIds(true)
        }
        recycler.adapter = adapter

        subscription.add(
            model.loadItems(thumbnailWidth, realDisplaySize.x, realDisplaySize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    val isEmpty = items.isEmpty()
                    // The placeholder and the recycler are always in opposite visibility states.
                    findViewById<View>(R.id.downloads_placeholder).isVisible = isEmpty
                    recycler.isVisible = !isEmpty
                    if (!isEmpty) {
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        // A stored 0, which is also the default, means no height is cached, so the
                        // recycler keeps its current height.
                        val cachedListViewHeight = AppContainer
                            .getInstance().masterSettings.preferences
                            .getInt("publications_last_calculated_height", 0)
                        if (cachedListViewHeight != 0) {
                            recycler.let {
                                val params = it.layoutParams
                                // For example, a cached 400 plus a thumbnailHeight of 300 sets the
                                // height to 700 px.
                                params.height = cachedListViewHeight + thumbnailHeight
                                it.layoutParams = params
                            }
                        }
                        // post queues UpdateRecyclerSize on the view's message queue, so it runs
                        // after this callback returns.
                        recycler.post(UpdateRecyclerSize(recycler, model))
                    }
                }
        )
    }

    open fun setupLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val density = ScreenUtils.density
        val isLarge = ScreenUtils.isLargeScreen()

        // Large screens get 20dp item spacing and 8dp top padding. Other screens get 16dp spacing
        // and no top padding.
        val itemSpacing = ((if (isLarge) 20 else 16) * density).toInt()
        val paddingTop = ((if (isLarge) 8 else 0) * density).toInt()
        val sidePadding = resources.getDimension(R.dimen.main_side_padding).toInt()

        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        recycler.layoutManager = layoutManager
        recycler.setPadding(sidePadding, paddingTop, sidePadding, 0)
        recycler.clipToPadding = false
        recycler.addItemDecoration(LinearItemDecoration(itemSpacing))

        // The top padding is included so that recycler heights built from thumbnailHeight also
        // cover that inset.
        thumbnailHeight = ThumbnailView.getThumbnailHeight(getContext(), false) + paddingTop

        val cachedListViewHeight = AppContainer
            .getInstance().masterSettings.preferences
            .getInt("publications_last_calculated_height", 0)
        // Applies the same cached-height rule as bindModel, so the first layout already uses the
        // stored height.
        if (cachedListViewHeight != 0) {
            val params = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                cachedListViewHeight + thumbnailHeight
            )
            recycler.layoutParams = params
        }
    }

    /**
     * Declared final, so subclasses cannot skip clearing the subscriptions.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    class DownloadedAdapter(
        val model: VmModel?,
        val subscription: CompositeDisposable
    ) : RecyclerView.Adapter<DownloadedAdapter.DownloadedViewHolder>() {
        /**
         * Stays null until the first load delivers items.
         */
        var items: List<IssueItem>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DownloadedViewHolder {
            val view = MyLibraryThumbnailView(parent.context, null)
            // The model's size is applied when the holder is created and again on every bind.
            return DownloadedViewHolder(view).apply { applySize(model?.let { Point(it.width, it.height) }) }
        }

        override fun onBindViewHolder(holder: DownloadedViewHolder, position: Int) {
            holder.applySize(model?.let { Point(it.width, it.height) })
            // clear() runs whenever the let chain yields null. That includes a null model and a
            // null items list, such as the placeholder rows shown before loading.
            model?.let { boundModel ->
                items?.let { items ->
                    BindItemsAction(
                        holder,
                        position,
                        this
                    ).invoke(boundModel, items)
                }
            } ?: holder.thumbnail.clear()
        }

        override fun onViewRecycled(holder: DownloadedViewHolder) {
            super.onViewRecycled(holder)
            holder.thumbnail.recycle()
        }

        /**
         * Before items arrive, the adapter reports four placeholder positions.
         */
        override fun getItemCount() = items?.size ?: 4

        /**
         * The stable id is the hashCode of the item's id, widened to Long. Placeholder rows, and
         * items whose id is null, all get 0.
         */
        override fun getItemId(position: Int) =
            items?.get(position)?.id?.hashCode()?.toLong() ?: 0L

        class DownloadedViewHolder(val thumbnail: ThumbnailView) :
            RecyclerView.ViewHolder(thumbnail) {

            /**
             * Null when the thumbnail has no view with that id. applySize then does nothing.
             */
            val thumbnailContainer: View? = thumbnail.findViewById(R.id.thumbnail)

            fun applySize(size: Point?) {
                // A null size, or one with zero width or height, is ignored and the layout's own
                // size is kept.
                if (size != null && size.x != 0 && size.y != 0) {
                    thumbnailContainer?.let {
                        val params = it.layoutParams
                        if (params != null) {
                            // requestLayout runs only when the size actually changes, so repeated
                            // binds at the same size do not trigger layout.
                            if (params.width != size.x || params.height != size.y) {
                                params.width = size.x
                                params.height = size.y
                                thumbnail.requestLayout()
                            }
                        }
                    }
                }
            }
        }
    }
}
