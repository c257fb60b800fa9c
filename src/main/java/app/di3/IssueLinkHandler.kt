/*
 * Fetches a share link for the held page set and pairs it with the issue id read from the incoming
 * JSON. The JSON affects only how the result is mapped, not the request.
 */
package app.di3

import android.app.Activity
import analytics2.MappingFunction
import com.google.gson.JsonElement
import pages.PageSet
import io.reactivex.Single

class IssueLinkHandler(
    private val catalogHandler: ArticleSharingHelper,
    private val activity: Activity,
    private val serviceHolder: PageSet
) : (JsonElement) -> Single<*> {
    override fun invoke(json: JsonElement): Single<*> {
        return catalogHandler
            .fetchLink(
                activity,
                serviceHolder.serviceValue,
                null,
                null,
                serviceHolder,
                setOf(0)
            )
            .map(MappingFunction(IssuePairMapper(json) as (Any) -> Any, 0))
    }
}
