/*
 * A RecyclerView adapter that shows each PreferenceItem as a title with a "source ⋅ date" summary.
 * diffCallback is passed to BaseRecyclerAdapter to compare old and new lists. Row clicks go
 * through DispatchClickListener kind 0, which calls listener.onItemClick, so a click does nothing
 * while listener is null.
 */
package app.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.settings.PreferenceItem
import app.ui.BaseRecyclerAdapter
import com.evsanor.kwongwah.android.R

class PreferenceAdapter : BaseRecyclerAdapter<PreferenceItem>(diffCallback) {

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PreferenceViewHolder
        val item = getItem(position)

        viewHolder.title.setText(item.title)
        // String concatenation turns both parts into text, e.g. source "News" and date "Today"
        // give "News ⋅ Today".
        viewHolder.summary.setText(item.source + " ⋅ " + item.date)
        // A new listener is set on every bind, so a recycled row always reports the item now at
        // its position.
        viewHolder.itemView.setOnClickListener(
            DispatchClickListener(this, item, 0)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pr_preference, parent, false)
        // There is a single view type; viewType is not used.
        return PreferenceViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(item: PreferenceItem)
    }

    class PreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<View>(R.id.pref_title) as TextView
        val summary: TextView = itemView.findViewById<View>(R.id.pref_summary) as TextView
    }

    companion object {

        val diffCallback = object : DiffUtil.ItemCallback<PreferenceItem>() {
            override fun areItemsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean {
                // Rows are the same item when their ids match, even if other fields changed.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean {
                // Content equality uses PreferenceItem's equals; when it returns false, the row is
                // rebound.
                return oldItem == newItem
            }
        }
    }
}
