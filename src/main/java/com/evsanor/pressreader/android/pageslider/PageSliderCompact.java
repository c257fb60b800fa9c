/*
 * A compact variant of the page slider view: it hides the section area, reports itself as compact,
 * ignores page-change notifications, and supplies its own layout, item decoration and adapter. The
 * adapter creates compact page holders and measures each thumbnail's width from decoded page
 * bounds at the compact image height. A tap is routed through the shared controller, and the
 * slider then refreshes and scrolls to the tapped page.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.AppComponentProvider;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import app.render.PageRenderer;

import article.media.PageInfo;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderPagesViewHolder;
import app.pageslider.PageSliderViewHolder;

public class PageSliderCompact extends PageSliderView {
    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This expects the superclass constructor to have put a view with id sectionViewParent
        // into this view. If findViewById returns null, this line throws.
        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public final boolean isCompact() {
        return true;
    }

    @Override
    public final void onPagesChanged() {
        // No-op.
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public int getPagesHeight() {
        // Height is the compact image height plus 40dp. For example, at density 2.0 with a 100px
        // image height it is 100 + 80 = 180px. It is 0 when pages are hidden.
        return showPages ?
                getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) +
                        (int)(40 * ScreenUtils.density) : 0;
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new PageSliderCompactDecoration();
    }

    @Override
    public final PageSliderAdapter createAdapter() {
        return new PageSliderAdapter(AppComponentProvider.get(getContext()), controller) {
            @Override
            public final PageSliderViewHolder newViewHolder() {
                return new PageSliderPagesViewHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public final int measurePageWidth(PageInfo pageInfo)
            {
                // Width is measured at PageSliderCompactPageView.compactImageHeight, the same
                // height the compact page views measure with, so the adapter and the views agree
                // on item width.
                return PageRenderer.decodeBounds(pageInfo.publication.getIssue(), pageInfo.pageNumber, PageSliderCompactPageView.compactImageHeight).outWidth;
            }

            @Override
            public final void onPageTapped(PageSliderPageView view)
            {
                // The finally block scrolls to the tapped page even when selecting or updating
                // throws; the exception still propagates after the scroll.
                try {
                    PageSliderCompact.this.controller.selectPage(view.page);
                    PageSliderCompact.this.selectedPage = PageSliderCompact.this.currentPage;
                    PageSliderCompact.this.updatePages(false, false);
                }
                finally {
                    PageSliderCompact.this.scrollToPage(view.page.pageNumber);
                }
            }
        };
    }
}
