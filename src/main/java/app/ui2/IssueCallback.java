/*
 * One Consumer class serves three callers, picked by the kind given at construction. Kind 0 passes
 * a GetIssuesResponse to OrderHelper.handleResponse. Kind 1 queues white and color masthead image
 * downloads for a MastheadInfo. Any other kind calls onResume on an IssueCatalogPresenter. The
 * target is cast to the type its kind expects, so a target and kind that do not match fail with
 * ClassCastException when accept runs.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import io.reactivex.functions.Consumer;

import app.dispatch.AppSettings;
import app.dispatch.ColorCallback;
import app.dispatch.MastheadLoader;
import app.dispatch.WhiteCallback;

import logging.Log2;

import app.download.ImageDownloadTask;

import java.util.ArrayList;
import java.util.Objects;

import app.bookstore.IssueCatalogPresenter;

public final class IssueCallback implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                OrderHelper presenter = (OrderHelper) this.target;
                GetIssuesResponse response = (GetIssuesResponse) param;
                // A finishing activity gets no response handling, so no work is done for a closing
                // screen.
                if (!presenter.activity.isFinishing()) {
                    presenter.handleResponse(response, null);
                }
                return;
            }
            case 1: {
                MastheadLoader loader = (MastheadLoader) this.target;
                MastheadInfo info = (MastheadInfo) param;
                Objects.requireNonNull(loader);
                ArrayList<String> whiteUrls = new ArrayList<>();
                // The image size is 24 scaled by screen density and truncated by the int cast; a
                // density of 2.0 gives 48 pixels, and 1.5 gives 36.
                whiteUrls.add((String) MastheadInfo.ImageFactory.create(info.whiteImageId, (int) (ScreenUtils.density * 24)).build());
                ImageDownloadTask whiteTask = new ImageDownloadTask(10, whiteUrls, loader.context.getWhiteMastheadCache(), loader.context);
                whiteTask.callback.set(new WhiteCallback(loader));
                // compareAndSet from null queues the task only while the loader holds no white
                // task; on a later MastheadInfo the first task stays and the new one is never
                // queued.
                if (loader.whiteTask.compareAndSet(null, whiteTask)) {
                    loader.queue.enqueue(whiteTask);
                }
                ArrayList<String> colorUrls = new ArrayList<>();
                colorUrls.add((String) MastheadInfo.ImageFactory.create(info.colorImageId, (int) (24 * ScreenUtils.density)).build());
                ImageDownloadTask colorTask = new ImageDownloadTask(10, colorUrls, loader.context.getColorMastheadCache(), loader.context);
                colorTask.callback.set(new ColorCallback(loader));
                if (loader.colorTask.compareAndSet(null, colorTask)) {
                    loader.queue.enqueue(colorTask);
                }
                return;
            }
            default: {
                IssueCatalogPresenter presenter = (IssueCatalogPresenter) this.target;
                AppSettings.IssueEvent b = (AppSettings.IssueEvent) param;
                Objects.requireNonNull(presenter);
                // Errors from onResume are logged and not rethrown, so they never reach the stream
                // that delivered the event.
                try {
                    presenter.onResume();
                } catch (Throwable throwable) {
                    Log2.log(throwable);
                }
            }
        }
    }

    public IssueCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
