/*
 * Shows payment options in a RecyclerView. These are bundle and subscription cells, each with a
 * publications list and several purchase buttons, single-issue cells with a thumbnail and one
 * button, a privacy policy footer and a restore-purchases link. Items arrive as CellInfo values
 * and are diffed by DiffCallback. getItemViewType reads each item's viewType, onCreateViewHolder
 * picks a holder class for that number, and onBindViewHolder matches on the CellInfo subtype and
 * casts the holder, so each subtype's viewType must map to the holder it casts to. Price text,
 * button binding, clicks and thumbnails go through cellBinder, and recyclerStates keeps saved
 * publications-view state across recycling.
 */
package app.paymentoptions.ui

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.preferences.DispatchClickListener
import com.google.android.material.button.MaterialButton
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ArticleClickListener
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import text.LinkMovementProvider
import text.PriceFormatter
import cells.CellInfo
import layout.LayoutInflaterUtil
import theme.ThemeUtils
import adapter.BaseRecyclerAdapter

/**
 * cellBinder is shared by every bound cell; its sectionId, dateFormat, thumbnailLoader and binding
 * methods are used inside onBindViewHolder.
 */
class PaymentOptionsAdapter(
    val cellBinder: PaymentOptionsCellBinder
) : BaseRecyclerAdapter<CellInfo, PaymentOptionsAdapter.CellHolder>(DiffCallback()) {

    /**
     * Footer cell whose content never depends on the item, so it is filled once at creation and
     * onBindViewHolder does nothing for it.
     */
    class PrivacyPolicyHolder(view: View) : CellHolder(view) {
        init {
            val text = view.findViewById<TextView>(R.id.text)
            // The string resource is parsed as HTML through the app-wide context, and the cast to
            // Spannable lets its link spans be edited in place.
            val description = Html.fromHtml(
                AppContainer.getInstance().context.getString(R.string.bundle_footer_text)
            ) as Spannable
            // Underlines are stripped before the text is set; the movement method below makes the
            // links clickable.
            URLSpanNoUnderline.removeUnderline(description)
            text.text = description
            text.movementMethod = LinkMovementProvider.create(view.context)
            text.setLinkTextColor(
                ThemeUtils.color(
                    view.context,
                    R.color.pressreader_main_green
                )
            )
        }
    }

    class RestorePurchasesHolder(view: View) : CellHolder(view) {
        val restoreText: TextView = view.findViewById(R.id.tv_restore_purchases)
    }

    /**
     * Shared by every bundle-like cell (view types 1, 2 and 3), which is why onBindViewHolder
     * casts several CellInfo subtypes to it.
     */
    class BundleCellHolder(view: View) : CellHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val purchaseButtons: LinearLayout = view.findViewById(R.id.purchase_buttons)
        val publicationsView: BundlePaymentOptionsPublicationsView = view.findViewById(R.id.list)

        /**
         * Key under which onViewRecycled stores this cell's publications-view state; set during
         * binding and null until the first bind.
         */
        var item: Any? = null

        /**
         * Rebuilds the button row from scratch, so a recycled holder never keeps buttons from an
         * earlier item. For example, count 3 gives one selected-style button followed by two plain
         * ones, and count 0 leaves the row empty.
         */
        fun setButtonCount(count: Int) {
            purchaseButtons.removeAllViews()
            LayoutInflaterUtil.from(purchaseButtons).apply {
                for (i in 0 until count) {
                    inflate(
                        if (i == 0) R.layout.payment_options_button_selected else R.layout.payment_options_button,
                        purchaseButtons,
                        false
                    )
                        .also { purchaseButtons.addView(it) }
                }
            }
        }
    }

    /**
     * Used for both view types 4 and 7.
     */
    class SingleIssueHolder(view: View) : CellHolder(view) {
        val buyTitle: TextView = view.findViewById(R.id.buy_title)
        val image: PRImageView = view.findViewById(R.id.image)
        val date: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById(R.id.purchase_button)

        init {
            image.setNeedFillVertically(false)
            // On screens that are not large, the button's width is set to 0 and it is aligned to
            // the parent's right edge; large screens keep the layout's own parameters.
            if (!ScreenUtils.isLargeScreen()) {
                (purchaseButton.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = 0
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    /**
     * Base for every holder and, on its own, the holder for unknown view types, which hold an
     * empty View and are skipped by onBindViewHolder.
     */
    open class CellHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Maps an item key to the saved state of that cell's publications view. Entries are written on
     * recycling and overwritten per key, and a missing key yields null.
     */
    val recyclerStates = mutableMapOf<Any, Parcelable?>()

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    /**
     * Only bundle holders have state to save. The state is read before release() is called on the
     * view, and only if the holder has been bound and so has a key.
     */
    override fun onViewRecycled(holder: CellHolder) {
        super.onViewRecycled(holder)
        if (holder is BundleCellHolder) {
            holder.item?.let { recyclerStates[it] = holder.publicationsView.recyclerState }
            holder.publicationsView.release()
        }
    }

    /**
     * Numbers with no branch fall through to a blank holder instead of throwing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder =
        when (viewType) {
            1, 2, 3 -> {
                BundleCellHolder(
                    LayoutInflaterUtil.from(parent).inflate(
                        R.layout.oem_payment_options_bundle_cell, parent, false
                    )
                )
            }

            4 -> {
                SingleIssueHolder(
                    LayoutInflaterUtil.from(parent).inflate(
                        R.layout.oem_payment_options_single_issue_cell, parent, false
                    )
                )
            }

            5 -> PrivacyPolicyHolder(
                LayoutInflaterUtil.from(parent).inflate(
                    R.layout.oem_payment_options_privacy_policy, parent, false
                )
            )

            6 -> RestorePurchasesHolder(
                LayoutInflaterUtil.from(parent).inflate(
                    R.layout.oem_payment_options_restore_purchases, parent, false
                )
            )

            7 -> {
                SingleIssueHolder(
                    LayoutInflaterUtil.from(parent).inflate(
                        R.layout.oem_payment_options_single_issue_cell, parent, false
                    )
                )
            }

            else -> CellHolder(View(parent.context))
        }

    /**
     * Each branch casts the holder to the class its view type created, so a CellInfo whose
     * viewType maps to a different holder fails with a ClassCastException.
     */
    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val cell = holder
        val cellInfo = getItem(position)
        when (cellInfo) {
            is CellInfo.BundleCellInfo -> {
                val cell = cell as BundleCellHolder
                val bundle = cellInfo.bundle()
                // The bundle id becomes the key that onViewRecycled uses to save this cell's list
                // state.
                cell.item = bundle.id
                cell.title.text = bundle.title
                // Passes whatever state recyclerStates holds for this cellInfo, or null when there
                // is none.
                cell.publicationsView.showAllNewspapers(
                    cellInfo.hubItems.toHubItemViewPublications(),
                    cellBinder.sectionId, recyclerStates[cellInfo]
                )
                // Buttons and their labels come from cellBinder, using the current values of the
                // list and pair state holders.
                with(cellBinder) {
                    bindBundleCell(
                        cellInfo.items,
                        cellInfo.listState.value,
                        cellInfo.pairState.value,
                        cell,
                        cell.itemView.context
                    )
                }
            }

            is CellInfo.AllYouCanReadCellInfo -> {
                val cell = cell as BundleCellHolder
                // Unlike the bundle branch, the key comes from the CellInfo itself, and the title
                // is a fixed string resource instead of a bundle title.
                cell.item = cellInfo.key()
                cell.title.text = cell.itemView.context.resources.getString(
                    R.string.bundle_all_you_can_read_title
                )
                cell.publicationsView.showAllNewspapers(
                    cellInfo.hubItems.toHubItemViewPublications(),
                    cellBinder.sectionId, recyclerStates[cellInfo]
                )
                with(cellBinder) {
                    bindBundleCell(
                        cellInfo.items,
                        cellInfo.listState.value,
                        cellInfo.pairState.value,
                        cell,
                        cell.itemView.context
                    )
                }
            }

            is CellInfo.LatestIssueCellInfo -> {
                val cell = cell as SingleIssueHolder
                with(cellBinder) {
                    cell.buyTitle.text = cell.itemView.context.getString(
                        if (!cellInfo.isLatest) {
                            R.string.order_buy_this_issue
                        } else {
                            R.string.order_buy_latest_issue
                        }
                    )
                    val info = cellInfo.info()
                    cell.date.text = dateFormat.format(info.date)
                    // A single-issue button is bound with false and an empty label, whereas
                    // subscription buttons pass true and a computed label.
                    bindButton(cell.purchaseButton, cellInfo.bundle, info, false, "")
                    cell.date.text = dateFormat.format(info.date)
                    thumbnailLoader.loadThumbnail(
                        cell.image, NewspaperInfo.create(info.newspaperId, info.date),
                        RestorePurchasesClickCallback(cell)
                    )
                }
            }

            is CellInfo.SingleIssueCellInfo -> {
                val cell = cell as SingleIssueHolder
                with(cellBinder) {
                    cell.buyTitle.text = cell.itemView.context.getString(
                        if (!cellInfo.isLatest) {
                            R.string.order_buy_this_issue
                        } else {
                            R.string.order_buy_latest_issue
                        }
                    )
                    // When response is null none of the date, button or image is bound here.
                    cellInfo.response?.let { response ->
                        cell.date.text = dateFormat.format(response.date())
                        with(cellInfo.product()) {
                            cell.purchaseButton.apply {
                                visibility = View.VISIBLE
                                text = PriceFormatter.format(price, sku)
                                // The click carries the product from cellInfo.product() together
                                // with cellBinder to the dispatch listener.
                                setOnClickListener(
                                    DispatchClickListener(
                                        cellBinder,
                                        this@with,
                                        3
                                    )
                                )
                            }
                        }
                        cell.date.text = dateFormat.format(response.date())
                        // The thumbnail is looked up by newspaper id and issue date from the
                        // response.
                        val info = NewspaperInfo.create(response.newspaperId(), response.date())
                        thumbnailLoader.loadThumbnail(
                            cell.image, info,
                            SingleIssueImageCallback(cell)
                        )
                    }
                }
            }

            is CellInfo.RestorePurchasesCellInfo -> {
                // Binding only attaches the click listener, because the text comes from the
                // layout.
                val cell = cell as RestorePurchasesHolder
                cell.restoreText.setOnClickListener(
                    ArticleClickListener(
                        cellBinder,
                        1
                    )
                )
            }

            is CellInfo.SubscriptionCellInfo -> {
                // Title and subtitle come from the first hub item, so hubItems must be non-empty
                // and its first entry must be a HubItem.Newspaper, or this throws.
                val cell = cell as BundleCellHolder
                with(cellBinder) {
                    val pair = cellInfo.pair()
                    cell.item = pair.first.id
                    val savedState = recyclerStates[cellInfo]
                    val context = cell.itemView.context
                    with((cellInfo.hubItems.first() as HubItem.Newspaper).newspaper) {

                        cell.title.text = String.format(
                            context.resources.getString(R.string.bundle_title_subscription_title),
                            title
                        )
                        // The local copy is null-checked once and then used as non-null below.
                        val schedule = schedule
                        if (schedule != null) {
                            val scheduleString = schedule.toString(context)
                            cell.subtitle.text = String.format(
                                context.resources.getString(R.string.bundle_title_subscription_subtitle),
                                scheduleString
                            )
                        } else {
                            // Clearing the subtitle stops a recycled holder from still showing a
                            // schedule left over from another item.
                            cell.subtitle.text = ""
                        }
                    }
                    cell.publicationsView.showAllNewspapers(
                        cellInfo.hubItems.toHubItemViewPublications(),
                        cellBinder.sectionId, savedState
                    )
                    // One button is created per bundle pair, so the loop below runs
                    // bundlePairs.size times, and listState.value must hold at least that many
                    // entries.
                    val bundlePairs = cellInfo.bundlePairs
                    cell.setButtonCount(bundlePairs.size)
                    for (i in 0 until cell.purchaseButtons.childCount) {
                        val pair = bundlePairs[i]
                        val listStateItem =
                            cellInfo.listState.value[i]
                        val pairState = cellInfo.pairState.value
                        val product = pair.first.iapProduct
                        // When the pair has no IAP product, its product id is used as the SKU for
                        // the label.
                        val sku = product?.sku ?: pair.first.productId()
                        val buttonLabel = cellBinder.buttonLabel(
                            context, listStateItem, pairState,
                            sku
                        )
                        val button = cell.purchaseButtons.getChildAt(i) as MaterialButton
                        // Each button gets the pair's two parts plus the computed label, matched
                        // by index to the same pair.
                        cellBinder.bindButton(button, pair.first, pair.second, true, buttonLabel)
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Gives the base adapter its identity and equality checks for list updates.
     */
    private class DiffCallback : DiffUtil.ItemCallback<CellInfo>() {

        /**
         * Items with the same key but different view types count as different items, so a change
         * of type removes and re-adds the cell rather than rebinding it.
         */
        override fun areItemsTheSame(oldCellInfo: CellInfo, newCellInfo: CellInfo): Boolean =
            oldCellInfo.viewType == newCellInfo.viewType && oldCellInfo.key() == newCellInfo.key()

        /**
         * Uses CellInfo equality, so whether a changed item is rebound depends on how equals is
         * defined for each subtype.
         */
        override fun areContentsTheSame(oldCellInfo: CellInfo, newCellInfo: CellInfo): Boolean =
            oldCellInfo == newCellInfo
    }
}
