/*
 * Callback that sets the recycler_view's top padding from the new dimension scaled by
 * ScreenUtils.density. It keeps the other three sides and uses only the new value.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class RecyclerTopPaddingLambda(private val root: View) : (Int, Int) -> Unit {
  public override fun invoke(oldDimension: Int, newDimension: Int) {
    // Does nothing when the root has no recycler_view. For example, 24 at density 2.0 gives 48 px.
    val view = root.findViewById<RecyclerView>(R.id.recycler_view) ?: return
    view.setPadding(view.paddingStart, (newDimension * ScreenUtils.density).toInt(), view.paddingEnd, view.paddingBottom)
  }
}
