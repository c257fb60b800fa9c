package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView holder that is told when its row is recycled. [recycle] is the hook the adapter
 * calls; by default it runs [reset], which subclasses override to clear bound state.
 */
abstract class RecyclableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun recycle() {
        reset()
    }

    open fun reset() {
    }
}
