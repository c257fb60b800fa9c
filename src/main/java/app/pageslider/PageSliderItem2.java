/*
 * Describes one slider section. It keeps the page used for its label, the range of page numbers it
 * covers, and the size and selection state the adapter fills in. The label joins a title, or the
 * page number when the title is empty, with the page label or a default page string. The order of
 * the two parts is reversed for right-to-left documents.
 */
package app.pageslider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evsanor.kwongwah.android.R;

import app.di.AppContainer;

import article.media.PageInfo;

public final class PageSliderItem2 {

    public PageInfo page;
    public final int[] range;
    public final String label;
    public int measuredSize;
    public boolean selected;

    public PageSliderItem2(PageInfo info, int[] range) {
        page = info;
        this.range = range;

        String title = info.title;
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(info.pageNumber);
        }

        String sectionName;
        // The default string is used when pageLabel is empty or only repeats the page number. For
        // example, pageNumber 5 with pageLabel "5" gives the R.string.btn_page text.
        if (TextUtils.isEmpty(info.pageLabel) || info.pageLabel.equals(String.valueOf(info.pageNumber))) {
            sectionName = AppContainer.getInstance().context.getString(R.string.btn_page);
        } else {
            sectionName = info.pageLabel;
        }

        // For example, title "Sports" and section "A" give "Sports A", or "A Sports" when the
        // document is right-to-left.
        label = info.document.isRightToLeft() ? sectionName + " " + title : title + " " + sectionName;
    }

    public final boolean containsPage(final PageInfo page) {
        // The check is inclusive. The first and last elements of range are the bounds, so range
        // must be non-empty and ascending. A null page gives false.
        return page != null && page.pageNumber >= range[0] && page.pageNumber <= range[range.length - 1];
    }

    @NonNull
    @Override
    public final String toString() {
        return !TextUtils.isEmpty(label) ? label : super.toString();
    }
}
