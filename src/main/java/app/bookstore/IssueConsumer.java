/*
 * Consumes the result of a catalog lookup for one newspaper and, when that result carries a
 * CatalogSection, opens the issue. It fills in a missing issue date from the section, then creates
 * a LibraryOpenController through AppContainer. It sets the section id, the open options, the date
 * and the service found by name, and attaches an OrderCompletedListener that receives the same
 * section, options, activity, info and runnable. start runs only after all of these are set.
 */
package app.bookstore;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.listeners2.BaseReaderActivity;
import app.di.AppContainer;
import app.ui2.ClickedFlag;

import io.reactivex.functions.Consumer;

import java.util.Date;

public final class IssueConsumer implements Consumer {
    public final NewspaperInfo info;

    public final BaseReaderActivity context;

    public final LibraryOpenController.OpenOptions options;

    public final Runnable onComplete;

    public IssueConsumer(NewspaperInfo newspaperInfo, BaseReaderActivity baseReaderActivity, LibraryOpenController.OpenOptions openOptions, Runnable runnable) {
        this.info = newspaperInfo;
        this.context = baseReaderActivity;
        this.options = openOptions;
        this.onComplete = runnable;
    }

    @Override
    public final void accept(Object obj) {
        NewspaperInfo info2 = this.info;
        BaseReaderActivity baseReaderActivity = this.context;
        LibraryOpenController.OpenOptions openOptions = this.options;
        Runnable runnable = this.onComplete;
        // The item must be a ClickedFlag. A null value means there is no section, so nothing is
        // opened and onComplete is never handed on.
        Object value = ((ClickedFlag) obj).value;
        if (value != null) {
            CatalogSection section = (CatalogSection) value;
            // Fall back to the catalog's latest issue when no date was requested.
            Date date = info2.issueDate;
            if (date == null) {
                date = section.latestIssueDate;
            }
            // The resolved date is written back into info, and info is also handed to
            // OrderCompletedListener, so later steps see the fallback date.
            info2.issueDate = date;
            LibraryOpenController createPresenter = AppContainer.getInstance().createPresenter(baseReaderActivity);
            // cid comes from the section, not from info.publicationId.
            createPresenter.cid = section.cid;
            createPresenter.setOptions(openOptions);
            createPresenter.issueDate = info2.issueDate;
            createPresenter.service = AppContainer.getInstance().getServiceManager().getService(info2.serviceName);
            createPresenter.callback = new OrderCompletedListener(section, openOptions, baseReaderActivity, info2, runnable);
            createPresenter.start();
        }
    }
}
