/*
 * Holds the views of one slider spread and the rules for its section labels. applyTextDirection
 * sets gravity and ellipsizing from the publication's direction and the section text, then writes
 * the text. updateSectionText hides or shows a label so that it appears only on the page where a
 * section begins, and only on large screens. The adapter calls both methods while binding.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import article.media.PageInfo;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

@SuppressWarnings("ALL")
public class PageSliderViewHolder extends RecyclerView.ViewHolder {
    public final TextView doubleSectionText;
    public final TextView sectionRightText;
    public final TextView sectionText;
    public View dividerLeft;
    public View dividerRight;
    public PageSliderItem item;
    public PageSliderPageView pageView;
    public PageSliderPageView pageViewRight;
    public View sectionLeft;
    public View sectionRight;

    public PageSliderViewHolder(View v) {
        super(v);
        sectionText = (TextView) itemView.findViewById(R.id.txt_section);
        sectionRightText = (TextView) itemView.findViewById(R.id.txt_section_right);
        doubleSectionText = (TextView) itemView.findViewById(R.id.txt_section_double);
        pageView = (PageSliderPageView) itemView.findViewById(R.id.page_slider_page_view);
        pageViewRight = (PageSliderPageView) itemView.findViewById(R.id.page_view_right);
        sectionLeft = itemView.findViewById(R.id.section_left);
        sectionRight = itemView.findViewById(R.id.section_right);
        dividerLeft = itemView.findViewById(R.id.divider_left);
        dividerRight = itemView.findViewById(R.id.divider_right);
    }

    /**
     * Right-to-left publications get right gravity, and their text is cut at the start unless the
     * section contains a right-to-left character, in which case it is cut at the end. Other
     * publications get gravity 0 and end cutting. For example, a Latin-only section in a
     * right-to-left publication is cut at the start, while an Arabic section is cut at the end.
     */
    public static void applyTextDirection(PageInfo pageInfo, TextView textView) {
        TextUtils.TruncateAt truncateAt;
        int gravity;
        if (pageInfo.publication.isRightToLeft()) {
            truncateAt = TextUtils.TruncateAt.START;
        } else {
            truncateAt = TextUtils.TruncateAt.END;
        }
        if (pageInfo.publication.isRightToLeft()) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = 0;
        }
        String section = pageInfo.section;
        if (pageInfo.publication.isRightToLeft()) {
            boolean rtlFound = false;
            int i = 0;
            // The scan stops at the first character with one of the four right-to-left
            // directionality types.
            while (i < section.length()) {
                byte type = Character.getDirectionality(section.charAt(i));
                if (type == Character.DIRECTIONALITY_RIGHT_TO_LEFT || type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC || type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING || type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    truncateAt = TextUtils.TruncateAt.END;
                    rtlFound = true;
                }
                if (rtlFound) {
                    break;
                }
                i++;
            }
        }
        // The setters are skipped when the view already holds the same value.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if (!truncateAt.equals(textView.getEllipsize())) {
            textView.setEllipsize(truncateAt);
        }
        textView.setText(section);
    }

    public void updateSectionText(PageInfo pageInfo, TextView textView) {
        // The label is hidden on small screens, for a null page, or when the section is just the
        // page number, such as page 5 with section "5".
        if (!ScreenUtils.isLargeScreen() || pageInfo == null || String.valueOf(pageInfo.pageNumber).equals(pageInfo.section)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        applyTextDirection(pageInfo, textView);
        // For right-to-left publications the next page is checked, and the previous page
        // otherwise. The label is hidden when that page shares the section, so each run of pages
        // shows it once.
        PageInfo getPageInfo = pageInfo.publication.isRightToLeft() ? pageInfo.getNext() : pageInfo.getPrevious();
        if (getPageInfo != null && getPageInfo.section.equals(pageInfo.section)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
