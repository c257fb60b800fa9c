/*
 * Holds one slider spread: up to two pages, their measured widths and edge spacing. totalWidth
 * adds itemPadding, which is read once from a dimension resource when the class loads.
 */
package app.pageslider;

import com.evsanor.kwongwah.android.R;

import app.di.AppContainer;

import article.media.PageInfo;

public final class PageSliderItem {
    public static final int itemPadding = AppContainer.getInstance().context.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    public PageInfo leftPage;
    public PageInfo rightPage;
    public int leftPageWidth;
    public int rightPageWidth;
    public int edgeSpacing;

    public final int totalWidth() {
        return this.leftPageWidth + this.rightPageWidth + PageSliderItem.itemPadding + this.edgeSpacing;
    }
}
