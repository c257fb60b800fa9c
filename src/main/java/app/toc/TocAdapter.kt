/*
 * Lists table-of-contents sections in a RecyclerView, with one toc_item row per section, and
 * reports taps to the SectionClickListener. Assigning sections does not refresh the list, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package app.toc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import article.media.TocSection
import com.evsanor.kwongwah.android.R

class TocAdapter(val listener: TocAdapter.SectionClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var sections: List<TocSection> = listOf()


    interface SectionClickListener {
        fun onSectionSelected(section: TocSection)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.toc_item, parent, false)
        return TocViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TocViewHolder
        val section = sections[position]

        viewHolder.apply {
            // When the first page has no title, the row shows the toc_page_number format filled
            // with the page name. The pages text is blanked, which also clears text left over from
            // a recycled row.
            if (section.firstPage.title.isNullOrEmpty()) {
                // Untitled sections show their page label instead
                title?.context?.getString(R.string.toc_page_number)?.let { pageText ->
                    title?.text = String.format(pageText, section.firstPage.pageName)
                }
                pages?.text = ""
            } else {
                title?.text = section.firstPage.title
                // A single-page section shows one number, such as 5. Otherwise it shows a range
                // built from the first and last page numbers, such as 5 - 8.
                pages?.text = if (section.firstPage.pageNumber == section.lastPage.pageNumber) section.firstPage.pageNumber.toString() else section.firstPage.pageNumber.toString() + " - " + section.lastPage.pageNumber.toString()
            }
            // The click listener is set again on every bind, so a recycled row reports the section
            // it currently shows.
            itemView.setOnClickListener {
                listener.onSectionSelected(section)
            }

            // Both views mirror the section's selected flag, so the selected state styles the
            // whole row.
            title?.isSelected = section.selected
            pages?.isSelected = section.selected
        }

    }

    override fun getItemCount(): Int {
        return sections.size
    }

}
