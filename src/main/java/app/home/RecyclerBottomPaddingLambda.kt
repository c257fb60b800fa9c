/*
 * Callback that sets the recycler_view's bottom padding from the new dimension scaled by
 * ScreenUtils.density. It keeps the other three sides and uses only the new value.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class RecyclerBottomPaddingLambda(private val root: View) : (Int, Int) -> Unit {
  public override fun invoke(oldDimension: Int, newDimension: Int) {
    // Does nothing when the root has no recycler_view. For example, 56 at density 3.0 gives 168
    // px.
    val view = root.findViewById<RecyclerView>(R.id.recycler_view) ?: return
    view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, (newDimension * ScreenUtils.density).toInt())
  }
}
