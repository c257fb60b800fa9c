/*
 * Routes the result of one of two Rx streams by mode. In mode 0 the target is a DeviceAuthorizer
 * and the value a service lookup result: a handled lookup ends the authorizer's busy state, and an
 * unhandled one starts a follow-up request. In any other mode the target is a FeedPresenter, and
 * its view is refreshed if one is attached. The constructor's mode picks the casts, so a
 * mismatched target or value throws ClassCastException.
 */
package app.account

import api.ServiceLookupResult
import app.bundles.LambdaConsumer
import events.FeedEvent
import feed.FeedPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AuthResultConsumer : Consumer<Any?> {
    val mode: Int
    val target: Any

    constructor(target: Any, mode: Int) {
        this.mode = mode
        this.target = target
    }

    override fun accept(value: Any?) {
        when (mode) {
            0 -> {
                val thizA = target as DeviceAuthorizer
                // A null value throws NullPointerException at the handled check, because of the
                // non-null assertion.
                val data = value as ServiceLookupResult?

                if (data!!.handled) {
                    thizA.busy = false
                    thizA.hideProgress()
                } else {
                    // The follow-up call runs on the io scheduler with the lookup's info. Its
                    // Disposable replaces pendingRequest, so cancelPending disposes this second
                    // request rather than the finished lookup.
                    val request = Single.fromCallable(ServiceLookupCallable(thizA, data.info))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    val observer = request.subscribe(
                        DeviceAuthSuccessConsumer(thizA, 0),
                        LambdaConsumer(thizA, 6)
                    )
                    thizA.pendingRequest = observer
                }
            }
            else -> {
                val thizA = target as FeedPresenter
                val data = value as FeedEvent
                if (thizA.feedView != null) {
                    thizA.feedView!!.refresh()
                }
            }
        }
    }

}
