/*
 * A Consumer routed by kind. Kinds 0 to 6 hand the value to a Function1 target, and any other kind
 * treats target as a GiftedIssueCampaignFragment.
 */
package app.profile

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1
import gifts.GiftedIssueCampaignFragment

class ConsumerDispatcher(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).invoke(o)
            1 -> (target as Function1<Any?, Unit>).invoke(o)
            2 -> (target as Function1<Any?, Unit>).invoke(o)
            3 -> (target as Function1<Any?, Unit>).invoke(o)
            4 -> (target as Function1<Any?, Unit>).invoke(o)
            5 -> (target as Function1<Any?, Unit>).invoke(o)
            6 -> (target as Function1<Any?, Unit>).invoke(o)
            else -> (target as GiftedIssueCampaignFragment).let {
                // The value must be a non-null Boolean. The campaign loads only on true and only
                // while none is loaded, so repeated true values do not reload it.
                if ((o as Boolean) && it.campaign == null) {
                    it.loadCampaign()
                }
            }
        }
    }
}
