package app.bookstore;

import app.di.AppContainer;

import app.listeners2.BaseReaderActivity;

import app.ui2.OrderHelper;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import logging.Log2;

import navigation.AppComponentProvider;
import navigation.MainPageHost;

public final class OrderCompletedListener implements OrderHelper.FinishListener {
    public final CatalogSection catalog;
    public final LibraryOpenController.OpenOptions options;
    public final BaseReaderActivity activity;
    public final NewspaperInfo info;
    public final Runnable action;

    /**
     * @param catalog catalog section that was ordered
     * @param options open options of the order
     * @param activity activity that started the order
     * @param info issue to open afterwards
     * @param action optional action run after opening
     */
    public OrderCompletedListener(CatalogSection catalog,
                                  LibraryOpenController.OpenOptions options,
                                  BaseReaderActivity activity,
                                  NewspaperInfo info,
                                  Runnable action) {
        this.catalog = catalog;
        this.options = options;
        this.activity = activity;
        this.info = info;
        this.action = action;
    }

    /**
     * Logs the order, opens the library item if requested and shows the user info screen when pending.
     * @param success whether the order succeeded
     */
    @Override
    public void onFinished(boolean success) {
        // The tag is set again before each log call.
        Log2.LogSink logSink = Log2.sink;
        logSink.setTag("OpenNewspaperHelper");
        logSink.log(new StringBuilder("Order completed for ")
                .append(catalog.cid).toString());

        logSink.setTag("OpenNewspaperHelper");
        logSink.log("Options: %s", options.toString());

        // Opens only for a successful preview order with openLibraryItem set. openIfReady may
        // still do nothing if the issue is missing or not ready.
        if (success && options.isPreview && options.openLibraryItem) {
            logSink.setTag("OpenNewspaperHelper");
            logSink.log("Opening My Library Item");
            NewspaperOpenHelper.openIfReady(activity, info, action);
        }

        // Runs whether or not the order succeeded. The flag is cleared even when the activity is
        // not a MainPageHost, so the screen is offered at most once per request.
        if (AppContainer.getInstance().getSettings().preferences.getBoolean("request_user_info", false)) {
            AppContainer.getInstance().getSettings().setRequestUserInfo(false);
            if (activity instanceof MainPageHost) {
                RouterFragment routerFragment = AppComponentProvider.createRouterFragment(activity);
                AppContainer.getInstance().getCacheManager().showFragment(routerFragment);
            }
        }
    }
}
