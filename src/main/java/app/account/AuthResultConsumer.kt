package app.account

import api.ServiceLookupResult
import dialogs.LookupAuthErrorConsumer
import events.FeedEvent
import feed.FeedPresenter

class AuthResultConsumer : au.e_2<Any?> {
    val mode: Int
    val target: Any

    constructor(target: Any, mode: Int) {
        this.mode = mode
        this.target = target
    }

    override fun accept(value: Any?) {
        // mode picks the target type: 0 expects a DeviceAuthorizer and a non-null lookup result,
        // and any other value expects a FeedPresenter.
        when (mode) {
            0 -> {
                val thizA = target as DeviceAuthorizer
                val data = value as ServiceLookupResult?

                if (data!!.handled) {
                    thizA.busy = false
                    thizA.hideProgress()
                } else {
                    val request = ku.p_2(LookupAuthCallable(thizA, data))
                        .C(tu.a_2.c)
                        .t(yt.a_2.a())
                    val observer = eu.g_2<Any?>(
                        LookupAuthSuccessConsumer(thizA, 0),
                        LookupAuthErrorConsumer(thizA, 1)
                    )
                    request.b(observer)
                    thizA.pendingRequest = observer
                }
            }
            else -> {
                val thizA = target as FeedPresenter
                // The event's contents are not used; any event refreshes the view if there is one.
                val data = value as FeedEvent
                if (thizA.feedView != null) {
                    thizA.feedView!!.refresh()
                }
            }
        }
    }

}
