/*
 * A side panel for the newspaper reader that slides in and out horizontally by changing its own
 * translationX, and that holds the issue calendar, the title, search and a set of action buttons.
 * setItem must run first: it inflates the layout, binds the view fields, wires the buttons to post
 * a ToolbarEvent on the EventBus and leaves the panel closed. Most other methods read item or
 * those views. A translation of 0 means open, and the closed position is maxWidth for
 * right-to-left issues and -maxWidth otherwise. translateBy, setSlideProgress, setPanelOpen and
 * animateAutoScroll all move between these bounds through the shared slideAnimator, and each one
 * cancels a running animation before it moves. loadIssueDates fills the calendar from the account
 * manager's issues for the item's cid, then subscribes to the catalog loader, whose results
 * replace those dates on the main thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import config.AppConfiguration;
import favorites.ValueMapper;
import app.ui2.Resource;
import app.di.AppContainer;
import bus.EventBus;
import app.dispatch.IssueItem;
import app.search.CatalogLoader;
import toolbar.ToolbarEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

public class NewspaperViewNavigationPanel
        extends LinearLayout {

    // Target of the "scrollX" property animated by ObjectAnimator.
    @Keep
    public class MyAnimation {
        private MyAnimation() {
        }

        /**
         * ObjectAnimator finds this setter by reflection from the property name "scrollX", so
         * renaming it breaks every slide animation. The value it receives is used as the panel's
         * translationX, not as a scroll offset.
         */
        public void setScrollX(float value) {
            NewspaperViewNavigationPanel.this.setTranslationX(value);
        }
    }

    /**
     * Read once when the class is initialised. It is used as the travel distance only on large
     * screens; see getMaxWidth.
     */
    public static final int maxPanelWidth = NewspaperView.getNavigationPanelWidth();
    public final MyAnimation scrollAnimation = new MyAnimation();
    /**
     * Holds the catalog subscription. loadIssueDates clears it before subscribing again, so only
     * one subscription is live, and onDetachedFromWindow clears it as well.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * While this is true, translateBy moves the panel without starting the auto-scroll that
     * follows a finished drag.
     */
    public boolean dragging;
    /**
     * Starts true, and while it stays true translateBy only cancels the animation and leaves the
     * translation unchanged. This also stops setSlideProgress from moving the panel.
     */
    public boolean translationLocked = true;
    public boolean autoScrollEnabled;
    /**
     * At most one slide animation runs at a time. Each method that moves the panel cancels this
     * and sets it to null before acting.
     */
    public ObjectAnimator slideAnimator;

    public View bottomView;
    public CalendarView calendarView;
    public TextView titleView;
    public IssueItem item;
    public SearchView searchView;
    public View radioView;
    public View favoriteView;

    public View fontView;
    public View fontIncreaseView;
    public View fontDecreaseView;
    public boolean catalogLoaded;

    public View moreView;
    public View[] actionViews;

    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    public ImageView pageViewIcon;
    public ImageView textViewIcon;
    public TextView pageViewLabel;
    public TextView textViewLabel;
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    public int selectedColor = ContextCompat.getColor(getContext(), R.color.white);
    public int unselectedColor = ContextCompat.getColor(getContext(), R.color.colorOnSecondary);


    public NewspaperViewNavigationPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static so the catalog subscription lambda can pass the panel in. Loading states are skipped.
     * A non-empty section list gives one IssueDateInfo per section, so three sections give three
     * calendar dates. A null or empty list falls back to the account manager's issues. It needs
     * panel.item and calendarView, which only setItem sets.
     */
    public static void updateCalendarDates(NewspaperViewNavigationPanel panel, Resource<List<CatalogSection>> data) {

        if (!(data instanceof Resource.LoadingResource)) {

            List<CatalogSection> resource = data.getData();
            List<IssueDateInfo> dates = new ArrayList<>();
            if (resource != null && resource.size() != 0) {
                for (CatalogSection si : resource) {
                    dates.add(new IssueDateInfo(si));
                }
            } else {
                dates = panel.getIssueCatalogDates();
            }
            // The item's issue date is passed as the selected date, and refresh() redraws the
            // calendar with the new list.
            panel.calendarView.setData(panel.item.getIssueDate(), dates, "", false);
            panel.calendarView.refresh();

        }
    }

    /**
     * Slides the panel on to its closed edge after a touch ends. Any pending animation is
     * cancelled first, even when auto-scroll is off, so a disabled panel stays where it was left.
     */
    public final void animateAutoScroll() {
        int maxWidth = getMaxWidth();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (!autoScrollEnabled) {
            return;
        }

        // No animation runs when the panel rests at maxWidth (right-to-left) or at -maxWidth
        // (left-to-right).
        if ((item.isRightToLeft() && (getTranslationX() == maxWidth)) ||
                (!item.isRightToLeft() && (getTranslationX() == -maxWidth))) {
            return;
        }
        // The animation runs from the current translation to the closed edge: +maxWidth when
        // right-to-left, -maxWidth otherwise.
        slideAnimator = ObjectAnimator.ofFloat(scrollAnimation, "scrollX", getTranslationX(), item.isRightToLeft() ? maxWidth : -maxWidth);
        slideAnimator.setDuration(200)
                .setInterpolator(new DecelerateInterpolator());
        // The 200 ms delay followed by the 200 ms slide means the panel waits briefly before it
        // hides.
        slideAnimator.setStartDelay(200);
        slideAnimator.start();
    }

    /**
     * Maps a fraction to a position: 0 is fully closed and 1 is fully open, and values outside
     * that range are clamped. The panel is made visible first so that a hidden panel can be
     * dragged in.
     */
    public final void setSlideProgress(float progress) {
        progress = Math.max(0, Math.min(1.0f, progress));

        setVisibility(VISIBLE);
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        int maxWidth = getMaxWidth();
        // With maxWidth 1000 and progress 0.25, the offset is -750.
        float offset = -maxWidth + maxWidth * progress;
        // The dx is chosen so that translateBy lands on an exact position. In the left-to-right
        // case tx + (offset - tx) = -750. In the right-to-left case tx - (tx + offset) = 750, the
        // mirror position.
        if (item.isRightToLeft()) {
            translateBy(getTranslationX() + offset);
        } else {
            translateBy(offset - getTranslationX());
        }
    }

    /**
     * A positive dx opens the panel in both directions: right-to-left subtracts it from a
     * translation between 0 and maxWidth, and left-to-right adds it to one between -maxWidth and
     * 0. For example, with maxWidth 1000 in left-to-right, a translation of -400 plus 100 gives
     * -300, and -400 plus -800 is clamped to -1000.
     */
    public final void translateBy(float dx) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if (translationLocked) {
            return;
        }
        int maxWidth = getMaxWidth();
        setTranslationX(item.isRightToLeft()
                ?
                Math.min(maxWidth, Math.max(0, getTranslationX() - dx))
                : Math.max(-maxWidth, Math.min(0, getTranslationX() + dx)));
        // Auto-scroll waits until dragging is false, so during a drag the panel follows the finger
        // only.
        if (!dragging) {
            animateAutoScroll();
        }
    }

    public final void postAction(ToolbarEvent.ToolbarButton action) {
        EventBus.instance.post(new ToolbarEvent(action));
    }

    /**
     * A time of 0 or less jumps straight to the target. A positive time animates with no start
     * delay. Nothing moves if the panel is already at the target, but closing always clears the
     * search view's focus.
     */
    public void setPanelOpen(boolean open, int time) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        int maxWidth = getMaxWidth();

        // The open position is 0. The closed position is one full width off screen on the side
        // that matches the reading direction.
        float x = open ? 0 : (item.isRightToLeft() ? maxWidth : -maxWidth);
        if (getTranslationX() != x) {
            if (time > 0) {
                slideAnimator = ObjectAnimator.ofFloat(scrollAnimation, "scrollX", getTranslationX(), x);
                slideAnimator.setDuration(time)
                        .setInterpolator(new DecelerateInterpolator());
                slideAnimator.start();
            } else {
                setTranslationX(x);
            }
        }
        if (!open && searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * On large screens the panel travels the fixed maxPanelWidth. Elsewhere it travels the full
     * real display width, so a closed phone panel sits entirely off screen.
     */
    public int getMaxWidth() {
        if (ScreenUtils.isLargeScreen()) {
            return maxPanelWidth;
        } else {
            Point displaySize = ScreenUtils.getRealDisplaySize(getContext());
            return displaySize.x;
        }
    }

    /**
     * Highlights the selected mode by tinting its icon and label with selectedColor and showing
     * its underline view, while the other mode gets unselectedColor and an invisible underline. It
     * needs the views bound by setItem.
     */
    public final void setViewModeSelected(boolean pageViewSelected) {
        if (pageViewSelected) {
            pageViewIcon.setColorFilter(selectedColor);
            textViewIcon.setColorFilter(unselectedColor);
            pageViewLabel.setTextColor(selectedColor);
            textViewLabel.setTextColor(unselectedColor);
        } else {
            pageViewIcon.setColorFilter(unselectedColor);
            textViewIcon.setColorFilter(selectedColor);
            pageViewLabel.setTextColor(unselectedColor);
            textViewLabel.setTextColor(selectedColor);
        }
        this.pageViewSelected.setVisibility(pageViewSelected ? VISIBLE : INVISIBLE);
        this.textViewSelected.setVisibility(pageViewSelected ? INVISIBLE : VISIBLE);
    }


    /**
     * It returns early when no item is set. Only the first call seeds the calendar from the
     * account manager's issues, which catalogLoaded records. Each call then replaces the previous
     * subscription and asks the loader for the catalog keyed by the service and cid.
     */
    public final void loadIssueDates(CatalogLoader catalogLoader) {
        if (item == null) {
            return;
        }
        if (!catalogLoaded) {
            catalogLoaded = true;
            List<IssueDateInfo> dates = getIssueCatalogDates();
            calendarView.setData(item.getIssueDate(), dates, "", false);
            calendarView.refresh();
        }
        disposables.clear();
        Service service = AppContainer.getInstance().getServiceManager().getService(item.getServiceName());
        // The key pairs the Service found by the item's service name with the item's cid. The same
        // pair is used to observe and to load.
        Pair<Service, String> key = new Pair<>(service, item.getCid());
        Observable<Resource<List<CatalogSection>>> resource = catalogLoader.observe(key);
        catalogLoader.load(key, null);
        // The work is subscribed on the io scheduler and observed on the main thread, because
        // updateCalendarDates touches views. The error consumer does nothing, so a failed load
        // leaves the calendar with the dates it already shows.
        disposables.add(resource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> updateCalendarDates(this, data), throwable -> {
        }));

    }

    @Override
    public final void onDetachedFromWindow() {
        // Dropping the subscription and any animation here keeps a detached panel from being
        // updated or moved.
        disposables.clear();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @NonNull
    private List<IssueDateInfo> getIssueCatalogDates() {

        List<IssueDateInfo> dates = new ArrayList<>();
        List<IssueItem> allIssues = (ArrayList<IssueItem>) AppContainer.getInstance().getAccountManager().getIssues(this.item.getCid());
        for (IssueItem issue : allIssues) {
            Date date = issue.getIssueDate();
            dates.add(new IssueDateInfo(date));
        }
        return dates;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The bottom spacer is resized to the navigation bar height on each layout change, which
        // can follow a rotation.
        if (changed) {
            bottomView.getLayoutParams().height = ScreenUtils.getNavigationBarHeight(getContext());
        }

        // On phones a shifted panel is moved fully off screen after a layout change.
        if (changed) {
            if (!ScreenUtils.isLargeScreen() && getTranslationX() != 0) {
                setPanelOpen(false, 0);
            }
        }
    }

    /**
     * Only the listed buttons react. Any other button value is ignored. Hidden buttons use GONE,
     * so they take no space.
     */
    public void setActionVisibility(ToolbarEvent.ToolbarButton toolbarButton, boolean visible) {
        if (ToolbarEvent.ToolbarButton.Radio.equals(toolbarButton)) {
            ((View) radioView).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.Font.equals(toolbarButton)) {
            ((View) fontView).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.FontIncrease.equals(toolbarButton)) {
            ((View) fontIncreaseView).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.FontDecrease.equals(toolbarButton)) {
            ((View) fontDecreaseView).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.More.equals(toolbarButton)) {
            ((View) moreView).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.PageView.equals(toolbarButton)) {
            ((View) pageViewButton).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.TextView.equals(toolbarButton)) {
            ((View) textViewButton).setVisibility(visible ? VISIBLE : GONE);
        } else if (ToolbarEvent.ToolbarButton.Favorites.equals(toolbarButton)) {
            favoriteView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The favourite control is either an image, which swaps between a filled and an empty icon, or
     * a MaterialButton, which swaps its text and colour. Any other view type is left unchanged.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (favoriteView instanceof ImageView) {
            ((ImageView) favoriteView).setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        } else if (favoriteView instanceof MaterialButton) {
            MaterialButton btn = ((MaterialButton) favoriteView);
            if (isFavorite) {
                btn.setText(getResources().getString(R.string.following));
                btn.setTextColor(getResources().getColor(R.color.colorOnSecondary));
            } else {
                btn.setText(getResources().getString(R.string.follow));
                btn.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * It stores the item, inflates the panel's layout into this view and binds the view fields.
     * Views for large screens (back button, search, tablet title) and for phones (title row that
     * posts Toc) are chosen by ScreenUtils.isLargeScreen().
     */
    public void setItem(IssueItem issueItem) {
        item = issueItem;
        Context context = getContext();

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.newspaper_view_navigation_panel, this);

        bottomView = findViewById(R.id.bottomView);

        final View statusDummy = findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = ScreenUtils.getStatusBarHeight(context);
        statusDummy.setVisibility(ScreenUtils.isLargeScreen() &&
                AppContainer.getInstance().getSettings().translucentStatusBar
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.topTablet).setVisibility(ScreenUtils.isLargeScreen() ? View.VISIBLE : View.GONE);


        if (ScreenUtils.isLargeScreen()) {
            // The back button is taken from the side that matches the reading direction.
            final ImageView backButton = findViewById(item.isRightToLeft() ? R.id.backRight : R.id.back);
            backButton.setOnClickListener(v -> {
                postAction(ToolbarEvent.ToolbarButton.Back);
            });

        }

        if (ScreenUtils.isLargeScreen()) {
            searchView = findViewById(R.id.search);
            searchView.initialize();
        }

        calendarView = findViewById(R.id.calendarView);

        if (ScreenUtils.isLargeScreen()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View titlePhone = findViewById(R.id.titlePhone);
            titlePhone.setVisibility(View.VISIBLE);
            titlePhone.setOnClickListener(v -> {
                postAction(ToolbarEvent.ToolbarButton.Toc);
            });
        }

        radioView = findViewById(R.id.radio);
        radioView.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.Radio);
        });

        favoriteView = findViewById(R.id.favorite);

        fontView = findViewById(R.id.font);
        fontView.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.Font);
        });

        fontIncreaseView = findViewById(R.id.font_increase);
        fontIncreaseView.setOnClickListener(new FontIncreaseClickListener(this, 0));

        fontDecreaseView = findViewById(R.id.font_decrease);
        fontDecreaseView.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.FontDecrease);
        });

        moreView = findViewById(R.id.more);
        moreView.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.More);
        });
        // These are the buttons hidden at the end of setup. They stay hidden until
        // setActionVisibility shows them. The page and text view buttons are not among them.
        actionViews = new View[]{
                radioView,
                fontView,
                fontDecreaseView,
                fontIncreaseView,
                moreView,
        };

        pageViewButton = findViewById(R.id.page_view_button);

        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(context.getString(R.string.text_view_desc));

        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);
        pageViewIcon = findViewById(R.id.icPageView);
        textViewIcon = findViewById(R.id.icTextView);

        pageViewLabel = findViewById(R.id.txtPageView);
        textViewLabel = findViewById(R.id.txtTextView);


        final View exitPreview = findViewById(R.id.exit_pr);
        // The exit-preview button starts hidden here, although its click and its text from the app
        // configuration are set up.
        exitPreview.setVisibility(View.GONE);
        exitPreview.setOnClickListener(v -> {
            EventBus.instance.post(new ToolbarEvent(ToolbarEvent.ToolbarButton.ExitPreview));
        });

        TextView tv = exitPreview.findViewById(R.id.exit_pr_text);
        tv.setText(getAppConfiguration().preview.exitButtonText);

        for (View v : actionViews) {
            v.setVisibility(View.GONE);
        }
        // The panel starts with page view selected and the favourite shown as not followed.
        setViewModeSelected(true);

        pageViewButton.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.PageView);
        });

        textViewButton.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.TextView);
        });

        favoriteView.setOnClickListener(v -> {
            postAction(ToolbarEvent.ToolbarButton.Favorites);
        });
        setIsFavorite(false);

        bottomView.getLayoutParams().height = ScreenUtils.getNavigationBarHeight(getContext());
        // The panel starts closed with no animation, at the edge that matches the item's
        // direction.
        setPanelOpen(false, 0);
    }

    private AppConfiguration getAppConfiguration() {
        return AppContainer.getInstance().getAppConfiguration();
    }

    /**
     * Closes the panel with a 200 ms animation.
     */
    public void hide() {
        setPanelOpen(false, 200);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public View getMoreView() {
        return moreView;
    }

    public SearchView getSearchView() {
        return searchView;
    }


    public void setAutoScrollEnabled(boolean scrollEnabled) {
        autoScrollEnabled = scrollEnabled;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The panel's layout mode; this panel has one (a side panel). */
    public static final int panelMode = 0;

    /** Cleared on each touch of the reader; set again when an auto-hide is scheduled. */
    public boolean autoHidePending;

    /** The followed-publications cache the favourite button reflects. */
    public ValueMapper favoritesManager;

    /** True while the reader is being touched; the same flag as {@link #dragging}. */
    public boolean isTouching() {
        return dragging;
    }

    public void setTouching(boolean touching) {
        dragging = touching;
    }

    /** After a touch ends, lets the panel slide on to its edge (when auto-scroll is on). */
    public void scheduleAutoHide() {
        // Marks an auto-hide as pending and starts the delayed slide to the closed edge, which
        // only runs when autoScrollEnabled is true.
        autoHidePending = true;
        animateAutoScroll();
    }

    /** The reader's name for {@link #setSlideProgress(float)}. */
    public void setOffsetFraction(float fraction) {
        setSlideProgress(fraction);
    }

    /** The reader's name for {@link #translateBy(float)}. */
    public void scrollBy(float dx) {
        translateBy(dx);
    }

    /** The reader's name for {@link #hide()}. */
    public void collapse() {
        hide();
    }

    /** The reader's name for {@link #setPanelOpen(boolean, int)}. */
    public void expand(boolean open, int time) {
        setPanelOpen(open, time);
    }

    /** Keeps the cache and shows whether the current publication is followed. */
    public void setFavoritesManager(ValueMapper manager) {
        // The stored cache is always kept. The favourite state is only refreshed when an item and
        // the favourite view exist, which means after setItem, using the Service looked up by name
        // together with the item's cid.
        favoritesManager = manager;
        if (manager != null && item != null && favoriteView != null) {
            Service service = AppContainer.getInstance().getServiceManager().getByName(item.getServiceName());
            setIsFavorite(manager.contains(new Pair<>(service, item.getCid())));
        }
    }

    /** Marks page view as the selected mode while the page view shows, text view otherwise. */
    public void updateLayout(boolean pageViewShown) {
        // Before setItem the icon views are null, so the call does nothing at that point.
        if (pageViewIcon != null) {
            setViewModeSelected(pageViewShown);
        }
    }
}
