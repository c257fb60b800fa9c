/*
 * A popup menu listener that flips the single-tap zoom setting in memory and saves it under
 * single_tap_zoom, then recreates the reader.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

import app.catalog.CatalogItemParser;
import app.dialogs.DismissibleDialog;
import app.menu.PopupMenuItem;
import config.Settings;

public final class SingleTapZoomToggle implements PopupMenuItem.Listener {
    public final NewspaperView view;

    public final DismissibleDialog item;

    public SingleTapZoomToggle(NewspaperView newspaperView, DismissibleDialog dismissibleDialog) {
        this.view = newspaperView;
        this.item = dismissibleDialog;
    }

    @Override
    public final void onAction(int i) {
        NewspaperView newspaperView = this.view;
        DismissibleDialog dismissibleDialog = this.item;
        String str = "single_tap_zoom";
        String str2 = NewspaperView.TAG;
        newspaperView.dismissDialogAndRefresh(dismissibleDialog);
        Settings settings = newspaperView.appSettings;
        boolean z = !settings.singleTapZoom;
        settings.singleTapZoom = z;
        CatalogItemParser.putBooleanPref(settings.prefs, str, z);
        // Copies the current page onto the repository's issue, found by the intent's issue_id,
        // before recreate restarts the activity.
        newspaperView.issueRepository.getIssue(newspaperView.getIntent().getExtras().getString("issue_id")).setCurrentPage(newspaperView.currentItem.currentPage);
        newspaperView.recreate();
    }
}
