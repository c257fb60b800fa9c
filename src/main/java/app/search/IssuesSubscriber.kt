package app.search

import android.content.Context
import analytics.branch.BranchAnalyticsStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.ui.IssueAccessHost
import gm.HubRequest
import hm.HubFetcher
import app.billing.IssuesRepository
import pk.AccessStatus
import java.util.ArrayList
import java.util.Date
import kotlin.Pair

/**
 * The owner must be an IssueAccessHost for a() and a two-argument function for b(). Otherwise the
 * casts throw ClassCastException.
 */
class IssuesSubscriber(private val owner: Any) : au.c_2<Any?, Any?, Any?>, xt.x<Any?> {
    override fun a(emitter: xt.v_2<Any?>) {
        val host = owner as IssueAccessHost
        val f = host.issueState.issueInfo
        val e = f.service
        // Without a service, or when the service skips access checks, a fixed AccessStatus is
        // emitted and no request is made.
        if (e != null && !e.skipAccessCheck) {
            val access = host.issueAccess
            val tag = f.cid
            val info = host.issueState.issueInfo
            val date: Date? = info.details.issueDate
            val account: Service = info.service
            val issues: xt.u_2<*>
            // An issue without a date cannot be queried, so the same fixed status is used.
            if (date == null) {
                issues = xt.u_2.r(AccessStatus(false, true, ArrayList<IapProduct>(),
                    0, false, ""))
            } else {
                val repository = access.repository
                val requestBody = StringBuilder()
                // The body is a flat run of elements, always in this order: CID, issueDate,
                // emulate, then the optional flags.
                val cid = "<CID>" + tag + "</CID>"
                val issueDate = "<issueDate>" + IssuesRepository.Dates.formatter().format(date) + "</issueDate>"
                val emulate = "<emulate>1</emulate>"
                requestBody.append(cid + issueDate + emulate)
                // The store flag is appended only when the build is not marked as a
                // non-Google-store build.
                if (!repository.appConfig.buildInfo.isNonGoogleStore) {
                    requestBody.append("<google-store>1</google-store>")
                }


                // Device ids are added only for services that send them.
                if (account.sendsDeviceIds()) {
                    requestBody.append("<advertising-id>" + repository.deviceInfo.advertisingId + "</advertising-id>")
                    requestBody.append("<vendor-id>" + repository.deviceInfo.vendorId + "</vendor-id>")
                    val context: Context = repository.context
                    val analyticsStore = BranchAnalyticsStore(context)
                    // The force-update flag goes out once, because it is reset right after being
                    // appended.
                    if (analyticsStore.isForceUpdatingIds()) {
                        requestBody.append("<force-update-ids>1</force-update-ids>")
                        analyticsStore.resetForceUpdatingIds()
                    }
                }

                val endpoint = account.getEndpoint()
                val request = HubRequest(endpoint, "get-issues", requestBody.toString())
                issues = ku.s_2(HubFetcher.fetch(repository.apiClient, request),
                    { s -> access.handleResponse(s) }).t(tu.a_2.c)
            }
            (emitter as ku.b_2.a_2<Any?>).b(issues.e())
            return
        }
        (emitter as ku.b_2.a_2<Any?>).b(AccessStatus(false, true, ArrayList<IapProduct>(),
            0, false, ""))
    }

    // Adapts the wrapped two-argument function
    override fun b(first: Any?, second: Any?): Any? {
        // The result is cast to Pair, so the wrapped function must return one or the cast throws.
        @Suppress("UNCHECKED_CAST")
        return (owner as (Any?, Any?) -> Any?)(first, second) as Pair<*, *>
    }
}
