/*
 * A single thumbnail in the page slider. bind() attaches a PageInfo and controller, sizes the view
 * from decoded page bounds, and marks whether the selected page falls inside this page's range. It
 * then calls updateImage, which either shows a cached PreviewEntry from the controller or calls
 * loadImage. loadImage decodes on an io thread and delivers to ViewCallback on the main thread. At
 * most one load subscription is held at a time, and applyImage exposes the private setImage to
 * outside callers.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import app.di.AppContainer;

import app.render.PageRenderer;

import io.reactivex.schedulers.Schedulers;

import article.media.PageInfo;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import app.pageslider.PageBitmapLoader;
import app.pageslider.ViewCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PageSliderPageView extends LinearLayout {
    /**
     * Read when the class loads, so AppContainer's context must exist before then.
     */
    public static int defaultImageHeight = AppContainer.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);

    static {
        // Result is not kept.
        AppContainer.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    }

    // May be null when the inflated layout has no divider.
    public final View divider;

    public final View root;
    public final View currentMarker;
    public final TextView pageNumber;
    public final ImageView preview;
    /**
     * logo is used without a null check in bind, and tint is used the same way in setImage, so
     * every layout used must contain both ids.
     */
    public View tint;
    public View logo;

    /**
     * The first and last page numbers of the group containing page, from getPageRange; null when
     * the page is in no group.
     */
    public int[] pageRange;

    public PageInfo page;

    public int imageWidth;

    public int getPageImageHeight() {
        return defaultImageHeight;
    }

    /**
     * Set true by updateImage whenever a page is bound.
     */
    public boolean bound;

    public PageSliderController controller;

    /**
     * The current image load; cancelLoad disposes it and sets it to null.
     */
    public Disposable loadSubscription;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutId() is called from the constructor, so an override runs before the subclass's
        // own fields are initialized and must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        root = findViewById(R.id.pageSliderRoot);
        currentMarker = findViewById(R.id.viewSliderCurrent);
        divider = findViewById(R.id.viewDivider);
        pageNumber = findViewById(R.id.txtPageNumber);
        preview = findViewById(R.id.imagePreview);
        tint = findViewById(R.id.imageTint);
        logo = findViewById(R.id.logo);
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public final void bind(PageSliderController controller, PageInfo target, PageInfo selectedPage) {
        PageInfo oldPage = page;

        page = target;
        setVisibility(page == null ? GONE : VISIBLE);
        // A null target hides the view, sets the width to 0 and cancels any load, but keeps the
        // controller and pageRange from the previous bind.
        if (page == null) {
            imageWidth = 0;
            cancelLoad();
            return;
        }
        this.controller = controller;
        pageRange = controller.getPageRange(page);
        pageNumber.setGravity(page != null && page.publication.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT);
        imageWidth = measureWidth();
        root.getLayoutParams().width = imageWidth;
        if (ScreenUtils.isLargeScreen() && target != null) {
            pageNumber.setText(target.label);
        }
        // The page counts as selected when the selected page number lies between the range's first
        // and last entries, inclusive. For example, range {6, 7} with page 7 selected shows the
        // marker and hides the divider. A null range is never selected.
        boolean isInselected = selectedPage != null && pageRange != null &&
                (selectedPage.pageNumber >= pageRange[0] && selectedPage.pageNumber <= pageRange[pageRange.length - 1]);
        currentMarker.setVisibility(isInselected ? VISIBLE : INVISIBLE);
        if (divider != null)
            divider.setVisibility(isInselected ? INVISIBLE : VISIBLE);
        ViewGroup.LayoutParams lp = logo.getLayoutParams();
        float density = ScreenUtils.density;
        // The logo is the image width minus 10dp, capped at 60dp. At density 2 with a 100px image
        // that is min(80, 120) = 80px.
        lp.width = Math.min(imageWidth - (int)(10 * density), (int)(60 * density));
        // Rebinding the same page keeps the running load and the current bitmap. A different page
        // cancels the load and clears the preview first, so the old image does not linger.
        boolean samePage = oldPage != null && oldPage.equals(page);
        if (!samePage) {
            cancelLoad();
            preview.setImageBitmap(null);
        }
        updateImage(false);
    }

    public int measureWidth() {
        return PageRenderer.decodeBounds(page.publication.getIssue(), page.pageNumber, defaultImageHeight).outWidth;
    }

    public final void cancelLoad() {
        Disposable subscription = loadSubscription;
        if (subscription != null && !subscription.isDisposed()) {
            loadSubscription.dispose();
        }
        loadSubscription = null;
    }

    public final void loadImage() {
        cancelLoad();
        PageSliderController controller = this.controller;
        PageInfo info = this.page;
        int pageImageHeight = getPageImageHeight();
        Single observable;
        synchronized (controller.imageCache) {
            PageSliderController.PreviewEntry entry = controller.imageCache.get(info);
            // A missing or recycled bitmap triggers a background decode at this view's page image
            // height.
            if ((entry == null || entry.bitmap == null || entry.bitmap.isRecycled())) {
                observable =
                        Single.create(new PageBitmapLoader(controller, info, pageImageHeight))
                                .subscribeOn(Schedulers.io());
            } else {
                // A tinted, non-fresh entry is untinted in place once the filter marks its page
                // available; this changes the shared cached object itself.
                if (entry.tinted && !entry.fresh && (controller.pageFilter != null && controller.pageFilter.isAvailable(info.pageNumber)))
                    entry.tinted = false;
                observable = Single.just(entry);
            }
        }
        // Both paths deliver on the main thread, so even a cache hit reaches ViewCallback
        // asynchronously.
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        Disposable disposable = observable.subscribe(new ViewCallback(this, 0));
        loadSubscription = disposable;
    }

    private void setImage(PageSliderController.PreviewEntry entry) {
        preview.setImageBitmap(entry.bitmap);
        tint.setVisibility(entry.tinted ? VISIBLE : INVISIBLE);
        // The logo shows for fresh entries and for entries without a bitmap.
        boolean showLogo = entry.fresh || entry.bitmap == null;
        logo.setVisibility(showLogo ? VISIBLE : INVISIBLE);
    }

    /**
     * force always reloads. Without it, the cache is consulted only when no load is held or the
     * held one reports isDisposed(). Otherwise the running load is left alone.
     */
    public final void updateImage(boolean force) {
        if (page == null)
            return;
        bound = true;
        if (force) {
            loadImage();
        } else if (loadSubscription == null || loadSubscription.isDisposed()) {
            PageSliderController.PreviewEntry entry;
            PageSliderController controller = this.controller;
            PageInfo info = this.page;
            synchronized (controller.imageCache) {
                entry = controller.imageCache.get(info);
                // For a stale tinted entry remove() is called first. The second lookup, not the first,
                // decides whether to show or load.
                if (entry != null && !entry.fresh && entry.tinted && (controller.pageFilter != null && controller.pageFilter.isAvailable(info.pageNumber)))
                    controller.imageCache.remove(info);
                entry = controller.imageCache.get(info);
            }
            if (entry != null) {
                setImage(entry);
            } else {
                loadImage();
            }
        }
    }

    public static void applyImage(PageSliderPageView view, PageSliderController.PreviewEntry entry) {
        view.setImage(entry);
    }

    /**
     * Static, so it ignores getPageImageHeight overrides and always returns the default height.
     */
    public static int getImageHeight() {
        return defaultImageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }
}
