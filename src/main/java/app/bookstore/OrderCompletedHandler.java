/*
 * Finishes an order started from the issue catalog. On success it asks the presenter to show the
 * ordered issue, using the section's cid and id with the stored date and service. Whether or not
 * the order succeeded, it then consumes a pending request_user_info preference by showing a router
 * fragment.
 */
package app.bookstore;

import app.di.AppContainer;

import app.listeners2.BaseReaderActivity;

import app.ui2.OrderHelper;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.util.Date;

import navigation.AppComponentProvider;
import navigation.MainPageHost;

public final class OrderCompletedHandler implements OrderHelper.FinishListener {
    public final IssueCatalogPresenter presenter;
    public final CatalogSection catalog;
    public final Date date;
    public final Service service;

    public OrderCompletedHandler(IssueCatalogPresenter issueCatalogPresenter,
                                 CatalogSection catalogSection,
                                 Date date,
                                 Service service) {
        this.presenter = issueCatalogPresenter;
        this.catalog = catalogSection;
        this.date = date;
        this.service = service;
    }

    /**
     * Opens the ordered issue on success and shows the user info screen when pending.
     * @param success whether the order succeeded
     */
    @Override
    public void onFinished(boolean success) {
        IssueCatalogPresenter issueCatalogPresenter = this.presenter;
        CatalogSection catalogSection = this.catalog;
        Date date = this.date;
        Service service = this.service;
        if (success) {
            issueCatalogPresenter.showIssue(catalogSection.cid, catalogSection.getId(), date, service);
        }
        // Checked on both success and failure. The flag is reset before the fragment is shown, so
        // the screen appears at most once per request.
        if (AppContainer.getInstance().getSettings().preferences.getBoolean("request_user_info", false)) {
            AppContainer.getInstance().getSettings().setRequestUserInfo(false);
            BaseReaderActivity viewContext = issueCatalogPresenter.context;
            // Only a MainPageHost context gets the fragment. For any other context the flag is
            // still cleared and nothing is shown.
            if (viewContext instanceof MainPageHost) {
                RouterFragment routerFragment = AppComponentProvider.createRouterFragment(viewContext);
                AppContainer.getInstance().getCacheManager().showFragment(routerFragment);
            }
        }
    }
}
