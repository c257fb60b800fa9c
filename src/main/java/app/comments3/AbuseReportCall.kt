package app.comments3

import com.evsanor.pressreader.android.core.Service
import offline.actions.AbuseReportAction
import offline.store.OfflineActionStore
import java.util.concurrent.Callable

/** Stores the report of a comment's abuse while offline (the index of the reason picked); its row. */
class AbuseReportCall(private val articleId: String?, private val commentId: String?, private val reason: Int, private val service: Service) : Callable<Long> {
    override fun call(): Long = OfflineActionStore.insert(service, AbuseReportAction(articleId, commentId, reason))
}
