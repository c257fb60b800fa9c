/*
 * Feeds the interest chips of an InterestsSectionViewHolder's horizontal list from items, and each
 * tap hands the chip's section to the holder's listener.
 */
package app.article.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The horizontal list of interests inside an [InterestsSectionViewHolder]: one chip per interest
 * section; a tap reports the section to the holder's listener.
 */
class InterestsAdapter(private val holder: InterestsSectionViewHolder) :
    RecyclerView.Adapter<InterestsAdapter.ChipHolder>() {

    var items: List<HomeFeedSection> = emptyList()
        set(value) {
            field = value
            // Each assignment redraws the whole list, as no per-item change is worked out.
            notifyDataSetChanged()
        }

    class ChipHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_homefeed_interest_item, parent, false))

    override fun onBindViewHolder(chip: ChipHolder, position: Int) {
        val section = items[position]
        chip.nameView.text = section.name
        // The listener is read at tap time, so a later bind's listener also serves chips bound
        // earlier; while it is null the tap does nothing.
        chip.itemView.setOnClickListener { holder.listener?.onSectionSelected(section) }
    }

    override fun getItemCount(): Int = items.size
}
