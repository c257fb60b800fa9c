package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.publications.model.HubBannerView
import com.evsanor.pressreader.android.publications.model.HubFiltersView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.HubPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import publications.hub.PublicationsHubViewModel.Action

/**
 * The sections of the publications hub: a group of publications (its title, count and titles; a
 * title's tap opens its details), a row of filters (a filter's tap opens its list), a content
 * card's banner (its tap opens the card) and the active sponsorship. Each tap is handed to [onAction].
 */
class PublicationSectionsAdapter(private val onAction: (Action) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<HubItemView<*>> = emptyList()
        private set

    fun setItems(items: List<HubItemView<*>>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            5 -> PublicationsHomeView(parent.context).apply {
                setListener(object : PublicationsHomeView.Listener {
                    override fun onPrimaryAction(v: View) {
                        (v.tag as? HubItem.Newspaper)?.let { onAction(Action.OpenPublication(it.newspaper.cid)) }
                    }

                    override fun onSecondaryAction(view: View) {}
                })
            }
            6 -> LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { setPadding(dp(16), dp(8), dp(16), dp(4)) })
                addView(HorizontalScrollView(context).apply {
                    addView(LinearLayout(context).apply { setPadding(dp(12), 0, dp(12), dp(8)) })
                })
            }
            else -> TextView(parent.context).apply { setPadding(dp(16), dp(8), dp(16), dp(8)) }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HubPublicationsView -> (holder.itemView as PublicationsHomeView).apply {
                setSingleTitle(item.item.title)
                setIdObject(item.item.idObject)
                bindPublications(item.item.newspapers.toHubItemViewPublications(), item.item.label ?: "", null,
                    item.item.idObject as? NewspaperFilter.Mode ?: NewspaperFilter.Mode.All)
            }
            is HubFiltersView -> {
                val row = holder.itemView as LinearLayout
                (row.getChildAt(0) as TextView).text = item.title
                val chips = (row.getChildAt(1) as HorizontalScrollView).getChildAt(0) as LinearLayout
                chips.removeAllViews()
                item.item.forEach { filter ->
                    chips.addView(TextView(row.context).apply {
                        text = filter.filter.title
                        setPadding(dp(4), dp(4), dp(12), dp(4))
                        setOnClickListener { onAction(Action.OpenFilter(filter.filter)) }
                    })
                }
            }
            is HubBannerView -> (holder.itemView as TextView).apply {
                text = listOfNotNull(item.item.title, item.item.description).joinToString("\n")
                setOnClickListener { onAction(Action.OpenBanner(item.item)) }
            }
            is HubItemView.DalraVan -> (holder.itemView as TextView).text =
                holder.itemView.context.getString(R.string.publications_sponsored_by, item.item.name ?: "")
            else -> Unit
        }
    }

    private fun dp(value: Int): Int = (value * ScreenUtils.density).toInt()
}
