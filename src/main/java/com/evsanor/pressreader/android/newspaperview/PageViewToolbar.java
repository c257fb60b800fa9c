/*
 * A reader toolbar with a top bar (title or masthead, date-and-page line, page-mode and more
 * buttons) and an optional bottom bar of tools, built from one layout in the constructor. Each
 * tool it wires posts a ToolbarEvent carrying the clicked view on the EventBus. Many views are
 * null-checked, so a layout variant may omit them. setItem must run before updateTitle, because it
 * stores the item and the formatted date that the title line is built from.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.search.SearchView;

import bus.EventBus;
import app.dispatch.IssueItem;
import logging.Log2;
import article.media.PageInfo;
import toolbar.ToolbarEvent;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar
        extends RelativeLayout {

    public static final int initialMode;

    static {
        // The mode value is fixed at 0 in a static initialiser.
        initialMode = 0;
    }

    public final PageSliderCompact pageSlider;
    public final View topBar;
    public IssueItem item;

    public final ImageView doublePageButton;

    public final ImageView mastHeadView;

    public final SearchView searchView;

    public final TextView titleView;

    public final TextView positionView;
    /**
     * The formatted issue date that setItem stores. It is placed in front of the page position, or
     * shown alone when there are no pages.
     */
    public String dateText;

    public final ImageView listenButton;
    public final ImageView switchToSfButton;
    public final View switchToSfSpace;
    public final ImageView shareButton;
    public final ImageView bookmarkButton;
    public View bottomBar;
    public ImageView radioButton;
    public boolean compactMode;


    /**
     * The layout is inflated before any lookup, so the final view fields can be assigned once. On
     * large screens the Home and page-slider icons are wired, and on smaller screens the back icon
     * is wired.
     */
    public PageViewToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context)
                .inflate(R.layout.page_view_toolbar, this);

        topBar = findViewById(R.id.pageViewToolbarTop);

        searchView = findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }

        titleView = findViewById(R.id.title);
        mastHeadView = findViewById(R.id.title_masthead);

        positionView = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);

        doublePageButton = findViewById(R.id.icPageMode);
        doublePageButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.PageMode, v));

        ImageView moreOptionsButton = findViewById(R.id.icMore);
        if (moreOptionsButton != null) {
            moreOptionsButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.More, v));
        }

        if (ScreenUtils.isLargeScreen()) {

            ImageView artnav = findViewById(R.id.icHome);
            if (artnav != null) {
                artnav.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Home, v));
            }

            if (findViewById(R.id.icPageSlider) != null) {
                // The page slider icon gets its own listener class rather than an event lambda.
                findViewById(R.id.icPageSlider).setOnClickListener(new ActionClickListener(this, 0));
            }
        } else {
            ImageView back = findViewById(R.id.back);
            if (back != null) {
                back.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Back, v));
            }
        }
        bottomBar = findViewById(R.id.bottom);
        View toc = findViewById(R.id.tools_toc);
        if (toc != null) {
            toc.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Toc, v));
        }

        listenButton = findViewById(R.id.iv_tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Audio, v));
        }

        switchToSfButton = findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null) {
            switchToSfButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Article, v));
        }

        switchToSfSpace = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView moreToolsOptionsButton = findViewById(R.id.tools_more);
        if (moreToolsOptionsButton != null) {
            moreToolsOptionsButton.setOnClickListener(new MoreClickListener(this, 0));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Share, v));
        }

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Bookmark, v));
        }
        radioButton = findViewById(R.id.tools_radio);
        if (radioButton != null) {
            radioButton.setOnClickListener(new ToolbarClickListener(this, 0));
        }
        // Sets the initial page-mode icon for single-page display.
        setDoublePage(false);
    }

    /**
     * Reuses the Home icon as a back button by changing its drawable, its click event and its
     * accessibility description.
     */
    public final void setBackButton() {
        ImageView back = findViewById(R.id.icHome);

        if (back != null) {
            back.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
            back.setOnClickListener(v -> postActionWithView(ToolbarEvent.ToolbarButton.Back, v));
            back.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    public final void postActionWithView(ToolbarEvent.ToolbarButton action, View view) {
        EventBus.instance.post(new ToolbarEvent(action, view));
    }

    /**
     * The first flag controls the bottom bar and the second controls the page slider, so the
     * slider can stay visible while the bar is hidden.
     */
    public void setBottomVisibility(boolean visible, boolean b) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? VISIBLE : GONE);
        }
        if (pageSlider != null) {
            pageSlider.setVisibility(!b ? GONE : VISIBLE);
        }
    }

    public void setBottomVisibility(boolean visible) {
        setBottomVisibility(visible, visible);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * The icon is inverted: in double-page state it shows the single-page drawable, and otherwise
     * it shows the double-page drawable.
     */
    public void setDoublePage(boolean doublePage) {
        if (doublePageButton != null) {
            doublePageButton.setImageResource(doublePage ? R.drawable.i_singlepage : R.drawable.i_doublepage);
        }
    }

    public void setTitle(final String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDoublePageVisibility(boolean pageSpreadVisible) {
        if (doublePageButton != null) {
            doublePageButton.setVisibility(pageSpreadVisible ? VISIBLE : GONE);
        }
    }

    /**
     * On large screens a right-to-left issue pins the Home icon to the right, and otherwise the
     * top-right group is pinned there. The masthead is loaded only when its file exists: tablets
     * use the large masthead file and other devices the regular one. If the matching file is
     * missing, the text title stays.
     */
    public void setItem(IssueItem issueItem) {
        item = issueItem;
        if (ScreenUtils.isLargeScreen()) {
            View view = findViewById(item.isRightToLeft() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (view != null) {
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
            }
        }

        boolean isTablet = ScreenUtils.isTablet(getContext());

        if (item.getLargeMastheadFile().exists() && isTablet) {
            setMastHead(item.getLargeMastheadFile());
        } else if (item.getMastheadFile().exists() && !isTablet) {
            setMastHead(item.getMastheadFile());
        }
        Resources resources = getResources();

        // The date pattern comes from a string resource and uses the default locale.
        this.dateText = this.item.getFormattedIssueDate(resources.getString(R.string.date_format_1), Locale.getDefault());

        updateTitle(false);
    }

    /**
     * A bitmap that fails to decode, or any thrown error, falls back to the text title. A
     * successful decode shows the masthead in place of the title.
     */
    public void setMastHead(File iconFile) {
        if (mastHeadView != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                if (bitmap == null) {
                    mastHeadView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    return;
                }
                mastHeadView.setImageBitmap(bitmap);
                mastHeadView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } catch (Throwable throwable) {
                Log2.log(throwable);
                mastHeadView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * It returns early when the layout has no position view. The current page is read as
     * item.currentPage - 1, so currentPage is 1-based. When the page list is empty or null, only
     * the date is shown.
     */
    public final void updateTitle(boolean twoPages) {
        if (positionView != null) {
            positionView.setVisibility(VISIBLE);
        } else {
            return;
        }
        if (item.pageCollection != null && item.pageCollection.getPages(false) != null && item.pageCollection.getPages(false).size() > 0) {
            PageInfo page = (PageInfo) item.pageCollection.getPages(false).get(item.currentPage - 1);
            String pagePos;

            // A spread is shown only when two pages are displayed and the page is neither a single
            // page nor the cover. Otherwise one page number is shown.
            if (twoPages && !page.isSinglePage() && !page.isCover()) {
                // For left-to-right with pageNumber 4 and 20 pages, the arguments are 4, 5 and 20.
                // Right-to-left swaps the pair to 5, 4 and 20, so the numbers follow the reading
                // order.
                if (item.isRightToLeft()) {
                    pagePos = String.format(getContext().getString(R.string.title_page_spread), page.pageNumber + 1, page.pageNumber, item.getPageCount());
                } else {
                    pagePos = String.format(getContext().getString(R.string.title_page_spread), page.pageNumber, page.pageNumber + 1, item.getPageCount());
                }
            } else {
                pagePos = String.format(getContext().getString(R.string.title_page), page.pageNumber, item.getPageCount());
            }

            if (!TextUtils.isEmpty(dateText)) {
                // The date is placed in front of the position with a middle dot, and this is
                // skipped when no date is set.
                pagePos = String.format("%1$s · %2$s", dateText, pagePos);
            }

            positionView.setText(pagePos);

            PageSliderView pageSlider = this.pageSlider;
            if (pageSlider != null) {
                // The slider is refreshed only when there are pages, so it reflects the new
                // current page.
                pageSlider.refresh();
            }
        } else {
            positionView.setText(dateText);
        }
    }

    public void setTopVisibility(boolean visible) {
        // INVISIBLE keeps the top bar's space in the layout, so the content does not shift when
        // the bar is hidden.
        topBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Without a side navigation panel the toolbar carries the compact page slider. */
    public void enableCompactMode() {
        compactMode = true;
        if (pageSlider != null) {
            pageSlider.setVisibility(VISIBLE);
        }
    }

    /** The position line shows a spread ("x-y/n") when two pages are shown. */
    public void setDoublePageState(boolean twoPages) {
        // Does nothing before setItem, because updateTitle reads the item.
        if (item != null) {
            updateTitle(twoPages);
        }
    }

    /** The "switch to smart view" button, when the layout has one. */
    public ImageView getSmartViewButton() {
        return switchToSfButton;
    }

    /** The space beside the smart view button. */
    public View getSmartViewDivider() {
        return switchToSfSpace;
    }
}
