package app.di3

import android.app.Activity
import analytics2.MappingFunction
import com.google.gson.JsonElement
import dq.PageSet
import kotlin.collections.w0_2
import xt.u_2

class IssueLinkHandler(
    private val catalogHandler: ArticleSharingHelper,
    private val activity: Activity,
    private val serviceHolder: PageSet
) : (JsonElement) -> u_2<*> {
    /**
     * Fetches the link for serviceHolder's service, then pairs it with json's issue id; a
     * malformed json fails only once the link arrives.
     */
    override fun invoke(json: JsonElement): u_2<*> {
        return catalogHandler
            .fetchLink(
                activity,
                serviceHolder.serviceValue,
                null,
                null,
                serviceHolder,
                w0_2.b(0)
            )
            .s(MappingFunction(IssuePairMapper(json), 0))
    }
}
