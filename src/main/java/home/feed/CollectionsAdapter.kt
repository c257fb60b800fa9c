/*
 * Lists Collection items as cards through BaseCardAdapter, inflating each row from
 * labels_list_label and titling the list with the my_collections string. Each row hides its detail
 * view after the base binding. A click on a row posts an ActionEvent carrying the clicked
 * collection to the shared EventDispatcher.
 */
package home.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import bus.EventDispatcher
import events.ActionEvent

open class CollectionsAdapter(list: MutableList<Collection>) : BaseCardAdapter(list, null, null, null, false) {

    final override fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return CollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false))
    }

    final override fun getTitleResId(): Int {
        return R.string.my_collections
    }

    final override fun toString(): String {
        var s = " Adapter " + javaClass.name
        s += " CollectionsAdapter"
        s += " Count ${itemCount}"
        return s
    }

    inner class CollectionViewHolder(itemView: View) : BaseCardViewHolder(itemView) {

        override fun bindItem(position: Int) {
            super.bindItem(position)
            // This runs after super.bindItem, so the base binding cannot show the detail view
            // again.
            detailView.visibility = View.GONE
        }

        override fun onCollectionClicked(collection: Collection) {
            EventDispatcher.instance.post(ActionEvent(4, collection))
        }
    }
}
