/*
 * Routes requests to open library issues and featured documents. Each path first looks the item up
 * in the account manager's library. A missing, deleted or stale issue triggers a background
 * publication load that hands off to IssueConsumer. An existing one goes through openOrDownload,
 * which may show a mobile-data warning before openIfReady. openIfReady starts the reader through
 * PurchaseHelper with an OpenArticleAction. The static container holds the in-flight publication
 * loads until dispose() clears them.
 */
package app.bookstore;

import android.app.Activity;
import android.content.Intent;

import app.di.AppContainer;

import app.dispatch.IssueItem;

import app.listeners2.BaseReaderActivity;

import app.ui2.NetworkUtils;
import app.ui2.PurchaseHelper;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

import library.document.LibraryDocument;

import storage.LibraryItemStore;

import logging.Log2;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

public final class NewspaperOpenHelper {
    /**
     * Holds the publication-load subscriptions started by openWithOptions, shared across all
     * calls.
     */
    public static final CompositeDisposable errorLogger = new CompositeDisposable();

    /**
     * The library id is "doc_id_" plus the featured id, so id 42 looks up "doc_id_42". A missing,
     * deleted or stale entry is replaced by a new LibraryDocument of type Document, which is saved
     * before being returned.
     */
    public static IssueItem getOrCreateDocument(FeaturedContent.FeaturedDocument item) {
        String id = "doc_id_" + item.getId();
        IssueItem item2 = AppContainer.getInstance().getAccountManager().findById(id);
        if (item2 == null || item2.deleted || item2.stale) {
            item2 = new LibraryDocument(item);
            item2.type = CatalogSection.Type.Document;
            item2.myLibraryItemId = LibraryItemStore.resolveId(item2);
            AppContainer.getInstance().getAccountManager().save(item2, false);
        }
        return item2;
    }

    public static void openNewspaper(BaseReaderActivity activity, NewspaperInfo info, boolean allowBuying, boolean isPreview) {
        IssueItem item = AppContainer.getInstance().getAccountManager().find(info.publicationId, info.issueDate);
        // A library hit is opened from the store only for previews. A miss goes through the full
        // options flow carrying the preview and buying flags.
        if (item != null) {
            if (isPreview) {
                openFromStore(activity, info.publicationId, info.issueDate);
            }
        } else {
            LibraryOpenController.OpenOptions options = new LibraryOpenController.OpenOptions(info);
            options.isPreview = isPreview;
            options.allowBuying = allowBuying;
            openWithOptions(activity, options, null);
        }
    }

    public static void openDocument(BaseReaderActivity activity, FeaturedContent.FeaturedDocument featuredItem) {
        IssueItem item = getOrCreateDocument(featuredItem);
        item.enqueueDownload(false);
        Intent intent = AppContainer.getInstance().getCacheManager().intentFor(item);
        activity.startActivity(intent);
    }

    /**
     * A null info returns at once.
     */
    public static void openIfReady(Activity activity, NewspaperInfo newspaperInfo, Runnable action) {
        if (newspaperInfo == null) {
            return;
        }
        IssueItem find = AppContainer.getInstance().getAccountManager()
                .find(newspaperInfo.publicationId, newspaperInfo.issueDate);
        // Opens when the issue is readable and any one of these holds: it is downloaded, the
        // device is not online over mobile data, or it is locked. A readable, undownloaded,
        // unlocked issue on mobile data is not opened here.
        if (find != null && find.isReadable() && (find.isDownloaded()
                || !NetworkUtils.isOnlineOverMobile() || find.locked)) {
            // OpenArticleAction builds the reader intent with the article id and page number, then
            // runs the follow-up action.
            PurchaseHelper.start(activity, null, find, new OpenArticleAction(find, newspaperInfo, activity, action));
        }
    }

    public static void openFromStore(BaseReaderActivity activity, String publicationId, Date date) {
        IssueItem item = AppContainer.getInstance().getAccountManager()
                .find(publicationId, date);
        // Deleted or stale entries are ignored, so nothing opens for them.
        if (item != null && !item.deleted && !item.stale) {
            NewspaperInfo info = new NewspaperInfo();
            info.publicationId = publicationId;
            info.issueDate = date;
            openOrDownload(activity, info, item, null);
        }
    }

    public static void openWithOptions(BaseReaderActivity activity, LibraryOpenController.OpenOptions options, Runnable action) {
        NewspaperInfo newspaperInfo = options.newspaperInfo;
        IssueItem item = AppContainer.getInstance().getAccountManager().find(newspaperInfo.publicationId, newspaperInfo.issueDate);
        if (item == null || item.deleted || item.stale) {
            // Not in the library yet: load the publication and continue with the order flow.
            CompositeDisposable disposable = errorLogger;
            Single single = AppContainer.getInstance()
                    .getBookmarkDao()
                    .loadPublication(newspaperInfo.publicationId)
                    .subscribeOn(Schedulers.io());
            IssueConsumer consumer = new IssueConsumer(newspaperInfo, activity, options, action);
            // A failed load is only logged under OpenNewspaperHelper, and the IssueConsumer never
            // runs.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, throwable -> {
                Log2.LogSink errorSink = Log2.sink;
                errorSink.tag("OpenNewspaperHelper");
                errorSink.log("Publication load failed: %s", String.valueOf(throwable));
            });
            single.subscribe(observer);
            // Registering the observer in the shared container lets dispose() cancel a load that
            // is still running.
            disposable.add(observer);
        } else if (options.openLibraryItem) {
            Log2.LogSink sink = Log2.sink;
            sink.tag("OpenNewspaperHelper");
            sink.log("Options: %s", options.toString());
            openOrDownload(activity, newspaperInfo, item, action);
        }
    }

    public static void openOrDownload(BaseReaderActivity activity, NewspaperInfo info, IssueItem item, Runnable action) {
        // The warning path is taken only when the item is not downloaded, the activity is alive,
        // the connection is mobile and the item is unlocked. Every other case opens directly.
        if (!item.isDownloaded() && activity != null && !activity.isFinishing() && NetworkUtils.isOnlineOverMobile() && !item.locked) {
            activity.runWithWifiWarning(() -> openIfReady(activity, info, action), item);
        } else {
            openIfReady(activity, info, action);
        }
    }

    public static void dispose() {
        // Cleared, not disposed: the shared container takes the next open's loads.
        errorLogger.clear();
    }
}
