/*
 * A publications section whose recycler fills its parent's height and gets dimension-based side
 * padding. Cells take a fixed width and height from dimension resources and are spaced 12dp apart.
 * The loader is the nested adapter, which hides each thumbnail's control panel. After the base
 * binding runs, the adapter gives publication items LoadingClickListener as their click listener.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.publications.adapter.HubAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import disposables.CompositeDisposable
import app.publications.ui.NewspaperListAdapter
import listeners.LoadingClickListener

class BundlePaymentOptionsPublicationsView(
    context: Context,
    attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {

    init {
        // Only the height of the existing params changes. The padding call below keeps the
        // recycler's current top and bottom padding and replaces only left and right.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        itemsRecycler.apply {
            setPadding(
                horizontalPadding,
                paddingTop,
                horizontalPadding,
                paddingBottom,
            )
        }
    }

    override fun createLoader(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.Mode
    ): NewspaperListAdapter {
        // Passes the section's inherited subscription to the adapter, so the adapter's work is
        // tracked in the same container.
        return PublicationsAdapter(baseUrl, pageSize, mode, subscription)
    }

    override fun getCellHeight() =
        context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

    /**
     * 12dp converted to pixels and truncated. For example, density 2.0 gives 24 px and density 1.5
     * gives 18 px.
     */
    override fun getCellSpacing() = (12 * ScreenUtils.density).toInt()

    override fun getItemWidth() =
        context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    class PublicationsAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.Mode,
        subscription: CompositeDisposable
    ) : NewspaperListAdapter(baseUrl, pageSize, true, subscription, mode) {

        override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
            return super.createThumbnailView(parent).apply {
                // The control panel is turned off on every thumbnail this adapter creates.
                setShowControlPanel(false)
            }
        }

        override fun onBindViewHolder(holder: HubAdapter.ViewHolder, position: Int) {
            // The base binding runs first, so the listener set below replaces any click listener
            // it installed. Items that are not publications keep the base behaviour.
            super.onBindViewHolder(holder, position)
            if (getItem(position) is HubItemView.Publication) {
                holder.itemView.setOnClickListener(LoadingClickListener)
            }
        }
    }
}
