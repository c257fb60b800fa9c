/*
 * RecyclerView adapter over the controller's pendingRequests list, where each item is a spread of
 * up to two pages. The constructor measures each page's width, sets edge spacing for the first and
 * last items, and sums everything into contentWidth. Binding hands both pages to their page views,
 * then sets section markers, dividers and section labels relative to the controller's selected
 * page. A single PageClickListener is shared by every page view, and taps are passed to the
 * subclass through onPageTapped.
 */
package app.pageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PageClickListener;
import app.recycler.BaseRecyclerAdapter;
import app.render.PageRenderer;

import article.media.PageInfo;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

@SuppressWarnings("ALL")
public abstract class PageSliderAdapter extends BaseRecyclerAdapter {
    public final PageSliderController pageSlider;
    public final Context context;
    public final PageClickListener itemClickListener;
    /**
     * Set in the constructor as the sum of totalWidth over every item, so it reflects the list as
     * it was at that time.
     */
    public int contentWidth;

    public PageSliderAdapter(Context context, PageSliderController pageSlider) {
        itemClickListener = new PageClickListener(this, 1);
        this.context = context;
        this.pageSlider = pageSlider;
        // Widths and spacing must be filled in first, because the second loop's totalWidth reads
        // them. A missing page counts as width 0.
        for (int i = 0; i < this.pageSlider.pendingRequests.size(); i++) {
            PageSliderItem pageSliderItem = (PageSliderItem) this.pageSlider.pendingRequests.get(i);
            pageSliderItem.leftPageWidth = pageSliderItem.leftPage != null ? measurePageWidth(pageSliderItem.leftPage) : 0;
            pageSliderItem.rightPageWidth = pageSliderItem.rightPage != null ? measurePageWidth(pageSliderItem.rightPage) : 0;
            // Only the first and last items get half of itemPadding, so with a padding of 20 each
            // gets 10. A list of one item gives that item a single 10.
            pageSliderItem.edgeSpacing = (i == 0 || i == this.pageSlider.pendingRequests.size() - 1) ? (int) (PageSliderItem.itemPadding / 2f) : 0;
        }

        for (PageSliderItem pageSliderItem : this.pageSlider.pendingRequests) {
            this.contentWidth += pageSliderItem.totalWidth();
        }
        // Ids are the positions themselves (see getItemId).
        setHasStableIds(true);
    }

    public int measurePageWidth(PageInfo pageInfo) {
        // Uses outWidth from the bounds PageRenderer.decodeBounds reports at the default slider
        // image height.
        return PageRenderer.decodeBounds(pageInfo.publication.getIssue(), pageInfo.pageNumber, PageSliderPageView.defaultImageHeight).outWidth;
    }

    public final PageSliderItem getItem(int position) {
        return (PageSliderItem) pageSlider.pendingRequests.get(position);
    }

    /**
     * Returns the index of the first item whose left or right page equals pageInfo, or -1 for null
     * or no match.
     */
    public final int indexOfPage(PageInfo pageInfo) {
        int i = -1;
        if(pageInfo == null) {
            return i;
        }
        for (i = 0; i < pageSlider.pendingRequests.size(); i++) {
            PageSliderItem pageSliderItem = (PageSliderItem) pageSlider.pendingRequests.get(i);
            if ((pageInfo.equals(pageSliderItem.leftPage)) || (pageInfo.equals(pageSliderItem.rightPage))) {
                return i;
            }

        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return this.pageSlider.pendingRequests.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageSliderViewHolder holder = newViewHolder();
        holder.pageView.setOnClickListener(itemClickListener);
        holder.pageViewRight.setOnClickListener(itemClickListener);
        return holder;
    }

    public PageSliderViewHolder newViewHolder() {
        // Inflating with a null parent means the layout's root LayoutParams are not applied.
        return new PageSliderViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_pages,null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageInfo getPageInfo;
        PageInfo pageInfo2;
        PageSliderController pageSliderController;
        PageSliderViewHolder viewHolder = (PageSliderViewHolder) holder;
        pageSliderController = pageSlider;
        PageSliderItem item = (PageSliderItem) pageSliderController.pendingRequests.get(position);
        PageInfo selectedPage = pageSliderController.getSelectedPage();
        viewHolder.item = item;
        // Holders are recycled, so alpha and the combined label are reset before each bind.
        viewHolder.sectionText.setAlpha(1.0F);
        viewHolder.sectionRightText.setAlpha(1.0F);
        viewHolder.doubleSectionText.setAlpha(1.0F);
        viewHolder.doubleSectionText.setText("");
        viewHolder.pageView.bind(pageSliderController, item.leftPage, selectedPage);
        viewHolder.pageViewRight.bind(pageSliderController, item.rightPage, selectedPage);
        boolean sameSection;
        // Section markers are drawn only for pages from the same provider as the selected page.
        PageSliderItem2 pageProvider = pageSliderController.findPageProvider(selectedPage);
        // The left marker is shown when the left page is in the selected page's section, from the
        // same provider, and its previous page also has that non-empty section. This means the
        // section continues past the left edge, and the divider is hidden then.
        if (item.leftPage != null && selectedPage != null && item.leftPage.section.equals(selectedPage.section) && pageSliderController.findPageProvider(item.leftPage) == pageProvider) {
            getPageInfo = item.leftPage.getPrevious();
            sameSection = (getPageInfo != null) && (!TextUtils.isEmpty(getPageInfo.section)) && (item.leftPage.getPrevious().section.equals(selectedPage.section));
        } else {
            sameSection = false;
        }
        if (sameSection) {
            viewHolder.sectionLeft.setVisibility(View.VISIBLE);
            View dividerLeft = viewHolder.dividerLeft;
            if (dividerLeft != null) {
                dividerLeft.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.sectionLeft.setVisibility(View.INVISIBLE);
            View dividerLeft = viewHolder.dividerLeft;
            if (dividerLeft != null) {
                dividerLeft.setVisibility(View.VISIBLE);
            }
        }
        // Mirror of the left case: it checks the next page, to see whether the section continues
        // past the right edge.
        if (item.rightPage != null && selectedPage != null && item.rightPage.section.equals(selectedPage.section) && pageSliderController.findPageProvider(item.rightPage) == pageProvider) {
            getPageInfo = item.rightPage.getNext();
            sameSection = getPageInfo != null &&  (!TextUtils.isEmpty(getPageInfo.section)) && (item.rightPage.getNext().section.equals(selectedPage.section));
        } else {
            sameSection = false;
        }
        if (sameSection) {
            viewHolder.sectionRight.setVisibility(View.VISIBLE);
            View dividerRight = viewHolder.dividerRight;
            if (dividerRight != null) {
                dividerRight.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.sectionRight.setVisibility(View.INVISIBLE);
            View dividerRight = viewHolder.dividerRight;
            if (dividerRight != null) {
                dividerRight.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.updateSectionText(item.leftPage, viewHolder.sectionText);
        viewHolder.updateSectionText(item.rightPage, viewHolder.sectionRightText);
        getPageInfo = item.leftPage;
        pageInfo2 = item.rightPage;
        // When both pages share a section and either single label is visible, one combined label
        // replaces both. The early return keeps that label from being hidden below.
        if(getPageInfo != null  && pageInfo2 != null) {
            sameSection = getPageInfo.section.equals(pageInfo2.section);
            if (sameSection && (viewHolder.sectionText.getVisibility() == View.VISIBLE || viewHolder.sectionRightText.getVisibility() == View.VISIBLE)) {
                PageSliderViewHolder.applyTextDirection(item.leftPage, viewHolder.doubleSectionText);
                viewHolder.doubleSectionText.setVisibility(View.VISIBLE);
                viewHolder.sectionText.setVisibility(View.INVISIBLE);
                viewHolder.sectionRightText.setVisibility(View.INVISIBLE);
                return;
            }
        }
        viewHolder.doubleSectionText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final long getItemId(int i) {
        // Each id equals the position, matching setHasStableIds(true) in the constructor.
        return i;
    }

    public abstract void onPageTapped(PageSliderPageView pageSliderPageView);
}
