package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The issues a store product comes with, one cell of [width] pixels each; the publication [cid]'s own come first. */
class BundleIssuesAdapter(val context: Context, issues: List<String>, val cid: String?, val width: Int) :
    RecyclerView.Adapter<BundleIssuesAdapter.Holder>() {

    private val items = issues.sortedBy { cid == null || !it.startsWith(cid) }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(context).apply { layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
