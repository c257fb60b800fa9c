/*
 * Runs as a WorkManager job that does nothing unless auto delivery is enabled. It syncs
 * auto-delivery services and then walks the account's issues in IssueComparator order. Each issue
 * not yet downloaded is started, resumed or set to wait for Wi-Fi. The job then blocks its thread,
 * polling once a second, until no issue is still downloading, and it always reports success.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import bookstore.IssueComparator
import app.di.AppContainer
import app.dispatch.IssueItem
import app.download.DownloadNotifier
import download.SyncQueue
import sync.IssueSyncListener
import app.ui2.NetworkUtils
import java.util.Collections

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    val syncQueue = SyncQueue()
    val syncHelper: DownloadNotifier = DownloadNotifier()

    @Throws(InterruptedException::class)
    override fun doWork(): Result {
        if (AppContainer.getInstance().getSettings().isAutoDeliveryEnabled()) {
            AppContainer.getInstance().getAccountManager().syncAutoDeliveryServices(true)
            val mAccountManager = AppContainer.getInstance().getAccountManager()
            val listIssues = mAccountManager.getIssues()
            Collections.sort(listIssues, IssueComparator())
            var isSyncInProgress = true
            for (issue in listIssues) {
                if (issue != null && !issue.isDownloaded()) {
                    // With Wi-Fi-only set and no Wi-Fi, only issues flagged forceDownload are
                    // fetched now, and the rest wait for Wi-Fi.
                    if (!isOnlineSyncAllowed() && !issue.forceDownload) {
                        issue.waitForWifi()
                    } else {
                        issue.syncListener = IssueSyncListener(issue, this, getApplicationContext())
                        if (issue.isPaused()) {
                            issue.resumeDownload()
                        } else {
                            issue.startDownload(true)
                        }
                    }
                }
            }
            //wait until all issues are synced
            while (isSyncInProgress) {
                // Each pass rechecks every issue, and any one still downloading keeps the loop
                // going. The sleep also runs on the final pass.
                var isInProgress = false
                for (issue in listIssues) {
                    if (issue.isDownloading() && !issue.isDownloaded()) {
                        isInProgress = true
                        break
                    }
                }
                isSyncInProgress = isInProgress
                Thread.sleep(1000)
            }
        }
        return Result.success()
    }

    /**
     * True when Wi-Fi-only is off, or when it is on and Wi-Fi is connected.
     */
    fun isOnlineSyncAllowed(): Boolean {
        return (!AppContainer.getInstance().getSettings().isWifiOnly()
                || NetworkUtils.isWifiConnected())
    }

    /**
     * True only for an issue that is still downloading and not yet downloaded while the device is
     * offline or Wi-Fi-only blocks the current network.
     */
    fun canSyncIssue(issue: IssueItem): Boolean {
        return ((!NetworkUtils.isConnected() || !isOnlineSyncAllowed())
                && !issue.isDownloaded() && issue.isDownloading())
    }
}
