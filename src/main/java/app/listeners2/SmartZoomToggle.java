/*
 * A popup menu listener that dismisses its dialog, saves the opposite of the current smart zoom
 * state under smart_zoom, and invalidates the current render view so it redraws.
 */
package app.listeners2;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.dialogs.DismissibleDialog;
import app.menu.PopupMenuItem;
import config.Settings;

public final class SmartZoomToggle implements PopupMenuItem.Listener {
    public final NewspaperView view;

    public final DismissibleDialog item;

    public SmartZoomToggle(NewspaperView newspaperView, DismissibleDialog dismissibleDialog) {
        this.view = newspaperView;
        this.item = dismissibleDialog;
    }

    @Override
    public final void onAction(int i) {
        boolean z;
        NewspaperView newspaperView = this.view;
        DismissibleDialog dismissibleDialog = this.item;
        String str = "smart_zoom";
        String str2 = NewspaperView.TAG;
        newspaperView.dismissDialogAndRefresh(dismissibleDialog);
        Settings settings = newspaperView.appSettings;
        if (!settings.isSmartZoomEnabled()) {
            z = true;
        } else {
            z = false;
        }
        // Only the preference is written, through apply, which saves asynchronously; no Settings
        // field is set here, unlike the single-tap toggle.
        settings.prefs.edit().putBoolean(str, z).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        // With no render view there is no redraw, but the new value is still saved.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
