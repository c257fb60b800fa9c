package app.bookstore;

import android.app.ProgressDialog;

import app.ui2.LicenseRenewalCallable;

import app.catalog2.CatalogRefreshListener;

import app.dispatch.AppSettings;
import app.dispatch.IssueItem;

import app.listeners2.BaseReaderActivity;
import app.listeners2.ResultConsumer;

import app.ui2.OrderHelper;

import com.android.billingclient.api.Purchase;
import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.DialogFactory;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

import dagger.Lazy;

import logging.Log2;

import navigation.AppComponentProvider;

import xl.PurchaseInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

/**
 * Holds the state of one open or order flow and hands it to OrderHelper. It also tracks the
 * progress dialog and the pending license task.
 */
public final class LibraryOpenController {
    public final BaseReaderActivity activity;
    public final OrderHelper orderHelper;
    public final AppComponentProvider componentProvider;
    public final Lazy<DialogFactory> dialogFactory;
    public final Lazy<AppSettings> settingsProvider;

    public ProgressDialog progressDialog;
    public CompositeDisposable disposables;

    public OrderHelper.OrderState state;
    public String issueId;
    public Date issueDate;
    public Purchase purchase;
    public Service service;
    public boolean allowBuying;
    public boolean isPreview;
    public boolean isLong;
    public NewspaperInfo newspaperInfo;

    /**
     * Set by checkLicense and cancelled through CancelDialogListener when the dialog is cancelled.
     */
    public Disposable disposable;
    public OrderHelper.FinishListener finishListener;
    public OrderHelper currentHelper;
    public OrderHelper.FinishListener pendingFinishListener;
    public boolean showSingleIssueAsLatest;
    public boolean restrictedAccess;
    public boolean forceRefresh;
    public boolean hasIssueLicense;
    public boolean processAfterSignIn;

    /** The publication (cid) to open; start() orders it. */
    public String cid;
    /** Told when the issue opened through start() is ready (downloaded). */
    public OrderHelper.FinishListener callback;
    /** Told how the order of a payment (started by the payment screen) ended. */
    public purchase.PaymentOptionsFragment.FinishListener orderListener;
    /** The mode the open was asked in, handed to {@link #openIssue} with the order's end (0: the default). */
    public int openMode;
    /** The options the open was started with ({@link #setOptions}); empty ones until then. */
    public OpenOptions args = new OpenOptions(null);

    /** The coroutine work started for this open, if any; the payment screen cancels it when its view goes. */
    public kotlinx.coroutines.CoroutineScope scope;

    /** What loads the started order's issues (its order helper); null until an order starts. */
    public OrderHelper getLoader() {
        return currentHelper;
    }

    /** The disposables of this open, under the name the payment screen uses. */
    public CompositeDisposable getCompositeDisposable() {
        return disposables;
    }

    public LibraryOpenController(BaseReaderActivity activity, OrderHelper orderHelper,
                                 AppComponentProvider componentProvider,
                                 Lazy<DialogFactory> dialogFactory,
                                 Lazy<AppSettings> settingsProvider) {

        disposables = new CompositeDisposable();

        this.activity = activity;
        this.orderHelper = orderHelper;
        this.componentProvider = componentProvider;
        this.dialogFactory = dialogFactory;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Copies the open options into this controller.
     * @param options options to apply
     */
    public LibraryOpenController setOptions(OpenOptions options) {
        // Copies every option except openLibraryItem, which the controller does not keep.
        this.args = options;
        this.newspaperInfo = options.newspaperInfo;
        this.isPreview = options.isPreview;
        this.isLong = options.isLong;
        this.allowBuying = options.allowBuying;
        this.showSingleIssueAsLatest = options.showSingleIssueAsLatest;
        this.forceRefresh = options.forceRefresh;
        this.restrictedAccess = options.restrictedAccess;
        this.hasIssueLicense = options.hasIssueLicense;
        this.processAfterSignIn = options.processAfterSignIn;
        return this;
    }

    /**
     * Dismisses the progress dialog if it is showing; errors are logged.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable ex) {
                Log2.error(ex);
            }
        }
    }

    /**
     * Dismisses the progress dialog, passes the current state to the order helper and opens the issue.
     */
    public void startOrder() {
        // Dismissed without the isShowing check or the error handling of dismissDialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // currentHelper is the same object as orderHelper. The listeners below are set through it.
        currentHelper = orderHelper;
        OrderHelper.OrderState orderState = orderHelper.state;
        orderState.issueId = issueId;
        // issueDate is wrapped even when null.
        orderState.issueDate = new IssueDateInfo(issueDate);
        orderState.service = service;
        orderState.allowBuying = allowBuying;
        orderHelper.isPreview = isPreview;
        orderHelper.isLong = isLong;
        orderHelper.newspaperInfo = newspaperInfo;
        orderState.forceRefresh = forceRefresh;
        orderHelper.showSingleIssueAsLatest = showSingleIssueAsLatest;
        orderHelper.restrictedAccess = restrictedAccess;
        orderHelper.hasIssueLicense = hasIssueLicense;
        orderHelper.processAfterSignIn = processAfterSignIn;

        // Set only when a purchase exists. Otherwise any purchaseInfo already on the helper stays.
        if (purchase != null) {
            orderHelper.dialogs = new PurchaseInfo((String) purchase.getProducts().get(0), purchase.getPurchaseToken(), null);
        }

        // On success the issues are shown for the activity. On error they are shown in a new
        // router fragment.
        currentHelper.resultListener = new OrderHelper.ResultListener() {
            @Override
            public void onSuccess(GetIssuesResponse result) {
                componentProvider.showIssues(activity, result);
            }

            @Override
            public void onError(GetIssuesResponse result) {
                componentProvider.showIssuesInFragment(AppComponentProvider.createRouterFragment(activity), result, false);
            }
        };

        // Both listeners are assigned before openIssue, so its results reach them.
        currentHelper.setFinishListener(new CatalogRefreshListener(this));
        currentHelper.openIssue();
    }

    /**
     * Orders the publication named by cid for issueDate and service: the cid is the order's
     * issue code, then the order starts as in startOrder().
     */
    public void start() {
        this.issueId = cid;
        startOrder();
    }

    /**
     * If both flags are set and the issue exists but is not downloaded, runs the license request
     * (with a progress dialog unless the issue is loaded); otherwise notifies the listener directly.
     * @param activity activity used for UI feedback
     * @param finishListener listener notified with {@code passed}, may be null
     * @param passed value passed to the listener
     * @param showDialog whether the check may run
     * @param state order state naming the issue
     */
    public void checkLicense(BaseReaderActivity activity,
                             OrderHelper.FinishListener finishListener,
                             boolean passed,
                             boolean showDialog,
                             OrderHelper.OrderState state) {

        // Both flags must be true. Otherwise the listener is notified at once with passed.
        if (showDialog && passed) {
            AppSettings settings = settingsProvider.get();
            IssueDateInfo stateDate = state.issueDate;
            // Without a state date, the lookup uses a null date.
            IssueItem issue = settings.findIssue(state.issueId, stateDate != null ? stateDate.date : null);
            if (issue != null && !issue.isDownloaded()) {
                // The progress dialog appears only when the issue is not loaded. Cancelling it
                // cancels the task through CancelDialogListener.
                if (!issue.isLoaded()) {
                    progressDialog = dialogFactory.get().showProgressDialog(activity,
                            activity.getText(R.string.dlg_processing), new CancelDialogListener(this));

                    progressDialog.show();
                }

                // Renews the issue's license on the io scheduler. ResultConsumer with mode 1 takes the result, and
                // OpenErrorHandler dismisses the dialog and reports passed on failure.
                this.disposable = Single.fromCallable(new LicenseRenewalCallable(issue, 0)).subscribeOn(Schedulers.io()).subscribe(
                        new ResultConsumer(this, 1),
                        new OpenErrorHandler(this, finishListener, activity, passed));

                // Stored only on this path; the direct path below leaves listener and state
                // unchanged.
                this.finishListener = finishListener;
                this.state = state;
                // The listener is not notified here; OpenErrorHandler notifies it on failure.
                return;
            }
        }

        if (finishListener != null) {
            finishListener.onFinished(passed);
        }
    }

    /** The controller of the open started by {@link #open}; {@link #release()} lets it go. */
    public static LibraryOpenController current;

    /**
     * Opens the issue the options name, as a new order from the activity, then runs next (may be
     * null). An open still in progress is released first.
     */
    public static void open(BaseReaderActivity activity, OpenOptions options, Runnable next) {
        release();
        LibraryOpenController controller = app.di.AppContainer.getInstance().createPresenter(activity).setOptions(options);
        current = controller;
        controller.startOrder();
        if (next != null) {
            next.run();
        }
    }

    /**
     * Ends this controller's open once its order has finished: the progress dialog is dismissed
     * and, when ready (the order gave access), the issue opens from the library if it is readable.
     * A null issue means the one named by cid and issueDate.
     */
    public void openIssue(BaseReaderActivity host, NewspaperInfo issue, boolean ready) {
        openIssue(host, issue, ready, openMode, args.source);
    }

    /** As {@link #openIssue(BaseReaderActivity, NewspaperInfo, boolean)}, with the open's mode and source. */
    public void openIssue(BaseReaderActivity host, NewspaperInfo issue, boolean ready, int openMode, String source) {
        dismissDialog();
        if (orderListener != null) {
            orderListener.onFinished(ready);
        }
        if (!ready) {
            return;
        }
        NewspaperInfo info = issue;
        if (info == null && cid != null) {
            info = new NewspaperInfo();
            info.publicationId = cid;
            info.issueDate = issueDate;
        }
        NewspaperOpenHelper.openIfReady(host, info, null);
    }

    /** Dismisses the dialog and cancels the pending work of the open started by {@link #open}. */
    public static void release() {
        LibraryOpenController controller = current;
        current = null;
        if (controller != null) {
            controller.dismissDialog();
            controller.disposables.clear();
            if (controller.disposable != null) {
                controller.disposable.dispose();
            }
        }
    }

    public static final class OpenOptions {
        public NewspaperInfo newspaperInfo;
        public boolean isPreview;
        public boolean isLong;
        public boolean allowBuying;
        public boolean showSingleIssueAsLatest;
        public boolean restrictedAccess;
        public boolean openLibraryItem;
        public boolean hasIssueLicense;
        public boolean forceRefresh;
        public boolean processAfterSignIn;
        public boolean openWhenReady;
        public boolean openDirectly;
        public boolean defaultMode;
        public boolean silent;
        public boolean downloadFirst;
        public boolean showDialog;
        public boolean openNow;
        public boolean startReading;
        public boolean fromDetails;
        public boolean openImmediately;
        public boolean fromLibrary;
        public boolean fromGift;
        public boolean skipPrompt;
        /** Set by the reader when it opens another date of its issue: open it in the background, with a transition. */
        public boolean onBackground;
        public boolean withTransition;
        /** Where the open was asked from, or null. */
        public String source;

        /**
         * @param newspaperInfo issue to open
         */
        public OpenOptions(NewspaperInfo newspaperInfo) {
            // Every flag defaults to false except openLibraryItem, which defaults to true.
            this.isPreview = false;
            this.isLong = false;
            this.allowBuying = false;
            this.showSingleIssueAsLatest = false;
            this.restrictedAccess = false;
            this.openLibraryItem = true;
            this.hasIssueLicense = false;
            this.forceRefresh = false;
            this.processAfterSignIn = false;

            this.newspaperInfo = newspaperInfo;
        }
    }
}
