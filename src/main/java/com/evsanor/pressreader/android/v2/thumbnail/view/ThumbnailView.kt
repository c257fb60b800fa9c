package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.thumbnail.ThumbnailModel
import com.evsanor.kwongwah.android.R

/**
 * An issue's thumbnail: a plain page with the title and the day, the download progress below and
 * the control panel of the actions. [load] shows the bound [model] again.
 */
open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var model: ThumbnailModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.thumbnail_view, this, true)
    }

    open fun bind(model: ThumbnailModel) {
        bindCommon(model)
    }

    /** Shows the title and the day of [model], which becomes the view's model. */
    fun bindCommon(model: ThumbnailModel) {
        this.model = model
        findViewById<TextView>(R.id.thumbnail_title).text = model.title
        findViewById<TextView>(R.id.thumbnail_date).text = model.dateText
        contentDescription = model.title
    }

    /** Empties the thumbnail (a cell with nothing to show yet). */
    open fun clear() {
        model = null
        findViewById<TextView>(R.id.thumbnail_title).text = null
        findViewById<TextView>(R.id.thumbnail_date).text = null
        contentDescription = null
    }

    /** The cell leaves the screen: it shows nothing until it is bound again. */
    fun recycle() = clear()

    /** Shows the model's issue as it stands now; nothing before a model is set. */
    fun load() {
        model?.let { bind(it) }
    }

    companion object {
        /** A thumbnail's page height in pixels (the layout's page of 220dp). */
        @JvmStatic
        fun getThumbnailHeight(context: Context, large: Boolean): Int =
            (220 * context.resources.displayMetrics.density).toInt()
    }
}
