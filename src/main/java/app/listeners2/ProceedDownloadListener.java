package app.listeners2;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di.AppContainer;
import app.dispatch.IssueItem;

/**
 * The proceed button of the mobile-data download prompt (BaseReaderActivity.runWithWifiWarning):
 * stores the "Wi-Fi only" checkbox as the download setting, lets this issue download over mobile
 * data and runs the deferred action.
 */
public final class ProceedDownloadListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final IssueItem issue;
    public final Runnable action;

    public ProceedDownloadListener(CheckBox checkBox, IssueItem issue, Runnable action) {
        this.checkBox = checkBox;
        this.issue = issue;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppContainer.getInstance().getSettings().setWifiOnlyDownload(checkBox.isChecked());
        issue.mobileDownloadAllowed = true;
        dialog.dismiss();
        action.run();
    }
}
