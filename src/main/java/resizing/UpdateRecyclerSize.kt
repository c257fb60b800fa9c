package resizing

import androidx.recyclerview.widget.RecyclerView
import app.catalog3.VmModel
import app.di.AppContainer

/**
 * Run after a list of thumbnails is laid out: the list takes the height of its tallest cell, and
 * the part of it below the thumbnail's page (the model's height) is kept in the preferences as
 * "publications_last_calculated_height", from which the next list sizes itself before its data.
 */
class UpdateRecyclerSize(private val recycler: RecyclerView, private val model: VmModel) : Runnable {
    override fun run() {
        var tallest = 0
        for (i in 0 until recycler.childCount) {
            tallest = maxOf(tallest, recycler.getChildAt(i).height)
        }
        if (tallest <= 0) return
        val params = recycler.layoutParams ?: return
        val height = tallest + recycler.paddingTop + recycler.paddingBottom
        if (params.height != height) {
            params.height = height
            recycler.layoutParams = params
        }
        AppContainer.getInstance().masterSettings.preferences.edit()
            .putInt("publications_last_calculated_height", maxOf(0, tallest - model.height)).apply()
    }
}
