package app.catalog2;

import app.bookstore.LibraryOpenController;
import app.tasks.OpenIssueTask;

import app.ui2.OrderHelper;

import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * One holder serves several callbacks: it must hold a LibraryOpenController for onFinished and a
 * Catalog for apply, or the cast throws.
 */
public final class CatalogRefreshListener implements BiFunction, OrderHelper.FinishListener, ComponentFactory {

    public final Object catalog;

    @Override
    public final void onFinished(boolean ready) {
        final LibraryOpenController controller = (LibraryOpenController) this.catalog;
        if (ready) {
            // When ready, opening waits on runWithWifiWarning with the library issue found for this
            // cid and issue date; otherwise openIssue is told directly that the order gave no access.
            controller.activity.runWithWifiWarning(new OpenIssueTask(controller, ready, 1), controller.settingsProvider.get().findIssue(controller.cid, controller.issueDate));
        } else {
            controller.openIssue(controller.activity, controller.newspaperInfo, ready, controller.openMode, controller.args.source);
        }

    }

    @Override
    public final Object create(ComponentContainer container) {
        return this.catalog;
    }

    @Override
    public final Object apply(Object c, Object update) {
        Catalog catalog0 = (Catalog) this.catalog;
        List catalog = (List) c;
        catalog0.applyUpdates((List) update);
        return catalog;
    }

    public CatalogRefreshListener(Object catalog) {
        super();
        this.catalog = catalog;
    }
}
