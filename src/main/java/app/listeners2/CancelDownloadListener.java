package app.listeners2;

import android.content.DialogInterface;

import app.dispatch.IssueItem;

/**
 * The cancel button of the mobile-data download prompt (BaseReaderActivity.runWithWifiWarning),
 * kind 0: the issue is not downloaded over mobile data and waits for Wi-Fi instead.
 */
public final class CancelDownloadListener implements DialogInterface.OnClickListener {
    public final IssueItem issue;
    public final int kind;

    public CancelDownloadListener(IssueItem issue, int kind) {
        this.issue = issue;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (issue != null) {
            issue.waitForWifi();
        }
        dialog.dismiss();
    }
}
