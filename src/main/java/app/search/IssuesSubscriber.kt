/*
 * Adapts one owner object to two RxJava roles. As a SingleOnSubscribe, it emits the issue's
 * AccessStatus: when the issue's service is present and does not skip the access check, it builds
 * a get-issues hub request, fetches it and blocks for the mapped response. Otherwise it emits a
 * default status. As a BiFunction, it calls the owner as a two-argument function and casts the
 * result to a Pair.
 */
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
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The owner must be an IssueAccessHost for subscribe() and a two-argument function for apply(). Otherwise the
 * casts throw ClassCastException.
 */
class IssuesSubscriber(private val owner: Any) : BiFunction<Any?, Any?, Any?>, SingleOnSubscribe<Any?> {
    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val host = owner as IssueAccessHost
        val f = host.issueState.issueInfo
        val e = f.service
        // A null service, or one with skipAccessCheck set, skips the request entirely and falls
        // through to the default status emitted at the end.
        if (e != null && !e.skipAccessCheck) {
            val access = host.issueAccess
            val tag = f.cid
            val info = host.issueState.issueInfo
            val date: Date? = info.details.issueDate
            val account: Service = info.service
            val issues: Single<*>
            // Without an issue date the request body cannot be built, so a fixed default status is
            // used instead of a network call.
            if (date == null) {
                issues = Single.just(AccessStatus(false, true, ArrayList<IapProduct>(),
                    0, false, ""))
            } else {
                val repository = access.repository
                val requestBody = StringBuilder()
                val cid = "<CID>" + tag + "</CID>"
                val issueDate = "<issueDate>" + IssuesRepository.Dates.formatter().format(date) + "</issueDate>"
                val emulate = "<emulate>1</emulate>"
                requestBody.append(cid + issueDate + emulate)
                if (!repository.appConfig.buildInfo.isNonGoogleStore) {
                    requestBody.append("<google-store>1</google-store>")
                }


                if (account.sendsDeviceIds()) {
                    requestBody.append("<advertising-id>" + repository.deviceInfo.advertisingId + "</advertising-id>")
                    requestBody.append("<vendor-id>" + repository.deviceInfo.vendorId + "</vendor-id>")
                    val context: Context = repository.context
                    val analyticsStore = BranchAnalyticsStore(context)
                    // The force-update flag is sent only once. It is reset right after being
                    // appended, so later requests omit it until the store sets it again.
                    if (analyticsStore.isForceUpdatingIds()) {
                        requestBody.append("<force-update-ids>1</force-update-ids>")
                        analyticsStore.resetForceUpdatingIds()
                    }
                }

                val endpoint = account.getEndpoint()
                val request = HubRequest(endpoint, "get-issues", requestBody.toString())
                // This only builds the mapped Single. It runs when blockingGet() below blocks the
                // subscribing thread until the hub responds, and a failed fetch surfaces as an
                // exception thrown from that call.
                issues = HubFetcher.fetch(repository.apiClient, request).map(
                    { s -> access.handleResponse(s) }).observeOn(Schedulers.io())
            }
            (emitter as SingleEmitter<Any?>).onSuccess(issues.blockingGet())
            return
        }
        (emitter as SingleEmitter<Any?>).onSuccess(AccessStatus(false, true, ArrayList<IapProduct>(),
            0, false, ""))
    }

    // Adapts the wrapped two-argument function
    override fun apply(first: Any?, second: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (owner as (Any?, Any?) -> Any?)(first, second) as Pair<*, *>
    }
}
