package sync

import android.content.Context
import app.dispatch.IssueItem
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncWorker

/** Marks [issue] as downloaded by the auto-delivery [worker]'s pass (IssueItem.syncListener). */
class IssueSyncListener(val issue: IssueItem, val worker: DQSyncWorker, val context: Context)
