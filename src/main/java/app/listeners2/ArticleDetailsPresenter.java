/*
 * An RxJava consumer with three behaviours, chosen by the kind code given at construction. The
 * same code decides how the captured object and each incoming value are cast. Kind 0 sends a
 * layout-loading error to the reader's crash reporter and logs it under the LoadLayout tag. Kind 1
 * completes a pending library open once the awaited issue is downloaded. Any other kind puts a
 * loaded image into a feed's image target.
 */
package app.listeners2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import app.bookstore.LibraryOpenController;
import app.feed.FeedBase;
import app.issues.IssueEvent;
import app.ui2.ImageResult;

import timber.log.Timber;

public final class ArticleDetailsPresenter implements Consumer {
    /**
     * Selects the branch of accept; it also fixes the types that obj and each value must have, or
     * the casts below fail with ClassCastException.
     */
    public final int kind;

    public final Object obj;

    public ArticleDetailsPresenter(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) obj;
                Throwable th = (Throwable) value;
                newspaperView.crashReporter.report(th);
                Timber.Forest logger = Timber.Forest;
                logger.tag("LoadLayout");
                logger.e(th);
                break; }
            case 1: {
                LibraryOpenController libraryOpenController = (LibraryOpenController) obj;
                IssueEvent event = (IssueEvent) value;
                // All checks and the clearing of the pending state below happen under one lock on
                // the controller.
                synchronized (libraryOpenController) {
                    if (event.issue.isDownloaded() && libraryOpenController.pendingIssue != null && !TextUtils.isEmpty(libraryOpenController.pendingIssue.cid)) {
                        IssueDateInfo issueDateInfo = libraryOpenController.pendingIssue.issueDate;
                        // Goes on only when the event's issue has the same cid and issue date as
                        // the pending one; a missing date or any mismatch leaves the pending open
                        // waiting.
                        if (!(issueDateInfo == null || issueDateInfo.date == null || !libraryOpenController.pendingIssue.cid.equals(event.issue.getCid()) || !event.issue.getIssueDate().equals(libraryOpenController.pendingIssue.issueDate.date))) {
                            if (libraryOpenController.callback != null) {
                                // Reports success and then resets the controller, but only when a
                                // callback is set.
                                libraryOpenController.callback.onFinished(true);
                                libraryOpenController.reset();
                            }
                            // The subscription is disposed even when no callback was set, so this
                            // controller stops receiving issue events for the match.
                            if (libraryOpenController.subscription != null) {
                                libraryOpenController.subscription.dispose();
                                libraryOpenController.subscription = null;
                            }
                        }
                    }
                }
                break; }
            default: {
                FeedBase feedBase = (FeedBase) obj;
                ImageResult imageResult = (ImageResult) value;
                Objects.requireNonNull(feedBase);
                Object obj2 = imageResult.value;
                // An image result with a null value leaves the target's bitmap as it was.
                if (obj2 != null) {
                    feedBase.imageTarget.setBitmap((Bitmap) obj2);
                }
            }
        }
    }
}
