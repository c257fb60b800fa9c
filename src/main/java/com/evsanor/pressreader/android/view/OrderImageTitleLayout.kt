/*
 * Wraps an inflated order title layout and passes a title string through to the OrderImageTitle
 * child it holds.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.evsanor.kwongwah.android.R

class OrderImageTitleLayout(context: Context?, attrs: AttributeSet?): RelativeLayout(context, attrs) {

    private val thumbnailTitle : OrderImageTitle

    init {
        // Inflating with this as the root attaches the layout here, so the returned view is this
        // layout and the lookup searches the new children.
        val view = LayoutInflater.from(context).inflate(R.layout.order_title_layout, this)
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle)
    }

    /**
     * The title, null included, is handed on unchanged.
     */
    fun setData(title: String?){
        thumbnailTitle.setTitle(title)
    }
}
