/*
 * Custom RelativeLayout that, when created from XML with attributes, fills itself with the
 * order_hot_zone_logo layout's views.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.kwongwah.android.R;

public class OrderHotZoneLogo extends RelativeLayout {

    public OrderHotZoneLogo(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated views directly to this layout, so they
        // appear without a separate addView call.
        LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this);
        TextView broughtToYouByView = (TextView) this.findViewById(R.id.brought_to_you_by);
        TextView sponsorNameView = (TextView) this.findViewById(R.id.sponsor_name);
    }
}
