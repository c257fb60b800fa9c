/*
 * Inflates the onboarding header layout into this LinearLayout and lets callers give the header
 * and its description one shared horizontal margin.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.kwongwah.android.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    /**
     * The value is used for both left and right margins of both views. The params are edited in
     * place and no requestLayout is called here.
     */
    fun setTextHorizontalMargin(leftMargin: Int) {
        val headerView = findViewById<View>(R.id.oem_onboarding_header)
        // The cast requires each view's parent to use MarginLayoutParams.
        val labelParams = headerView.layoutParams as ViewGroup.MarginLayoutParams
        labelParams.leftMargin = leftMargin
        labelParams.rightMargin = leftMargin

        val descView = findViewById<View>(R.id.oem_onboarding_header_description)
        val descParams = descView.layoutParams as ViewGroup.MarginLayoutParams
        descParams.leftMargin = leftMargin
        descParams.rightMargin = leftMargin
    }
}
