/*
 * A page thumbnail view for the compact slider. It swaps in a compact layout and measures its
 * width from decoded page bounds at compactImageHeight, which a static block reads from resources
 * once when the class loads.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.kwongwah.android.R;

import app.di.AppContainer;

import app.render.PageRenderer;

public class PageSliderCompactPageView extends PageSliderPageView {
    static {
        // If AppContainer's context is null when this class first loads, the static initializer
        // throws and the class cannot be used.
        Context context = AppContainer.getInstance().context;
        compactImageHeight = context.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
        // Result is not kept.
        context.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    @Override
    public final int measureWidth() {
        return PageRenderer.decodeBounds(page.publication.getIssue(), page.pageNumber, compactImageHeight).outWidth;
    }

    /**
     * Public and mutable, and also read by the PageSliderCompact adapter when it measures item
     * widths.
     */
    public static int compactImageHeight;
}
