/*
 * Adds one adjustment to the shared navigation bar button for the profile entry: it builds on the
 * profile layout and, after the base class has configured the button, replaces the button's top
 * margin with a fixed dimension from resources.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.kwongwah.android.R
import navbar.NavigationBarModel

/**
 * The layout resource passed here is what the base class inflates, so the avatar and title views
 * can be looked up in init.
 */
class NavigationBarButtonProfile(context: Context, attrs: AttributeSet? = null) :
    NavigationBarButton(context, attrs, R.layout.navigation_bar_button_profile) {

    init {
        val photo = findViewById<AvatarView>(R.id.profile_photo)
        val title = findViewById<TextView>(com.comscore.R.id.title)
    }

    override fun configure(
        position: Int,
        item: NavigationBarModel.Item?,
        bottomNavViewWidth: Int,
        parentHeight: Int,
        navBarButtonContainerHeight: Int,
        enabled: Boolean,
        onClickListener: OnClickListener?,
        mapper: NavigationBarModel.Mapper
    ) {
        // The base configuration runs first. The top margin is then taken from the dimension
        // resource, truncated to whole pixels. It is set only when the layout params are
        // LinearLayout.LayoutParams; for any other parent the safe cast yields null and the margin
        // is left alone.
        super.configure(position, item, bottomNavViewWidth, parentHeight, navBarButtonContainerHeight, enabled, onClickListener, mapper)
        (layoutParams as? LinearLayout.LayoutParams)?.topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
    }

}
