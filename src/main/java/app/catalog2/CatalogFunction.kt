/*
 * Builds the Rx stage that follows a catalog load, choosing its behavior by kind. For kind 0 the
 * target is a catalog and the payload its sections. When nested categories are enabled, it fetches
 * the titles view on the io scheduler and maps the response into categories on the computation
 * scheduler; otherwise it supplies an empty list. Either way, NotifyCatalogChanged then maps the
 * result with the target and sections. Any other kind treats the target as a one-argument function
 * and returns its result as the next single source.
 */
package app.catalog2

import app.catalog2.CategoryTreeBuilder as CatalogBuilder
import com.evsanor.pressreader.android.core.catalog.Catalog as CatalogLoader
import com.evsanor.pressreader.android.core.catalog.CatalogSection as NewspaperModel
import app.di.AppContainer as ServiceLocator
import app.catalog.ResultMapper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function as ValueMapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleMap as MapSingle
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import kotlin.jvm.functions.Function1

/**
 * kind selects the branch in apply, and target must have the type that branch casts to, or apply
 * throws ClassCastException.
 */
class CatalogFunction(val kind: Int, val target: Any) : ValueMapper<Any, Any> {
    override fun apply(payload: Any): Any {
        when (kind) {
            0 -> {
                target as CatalogLoader
                val payload = payload as MutableList<NewspaperModel>
                // nested categories are built from the titles view fetched from the service
                val categoriesFetcher = if (ServiceLocator.getInstance().appConfiguration.catalogConfig.supportNestedCategories) {
                    val builder = CatalogBuilder(target)
                    val titledGroups = LinkedList<CatalogEntry>()
                    // These maps, the list and the placeholder parent are created fresh on each
                    // apply call, so state is never shared between catalog loads.
                    val categoriesCache = HashMap<String, Category>()
                    val titlesCache = HashMap<String, TitledGroup>()
                    val ignored = HashMap<String, Int>()
                    val parent = Category("custom_category_parent", "custom_category_parent")
                    // The fetch is a blocking request, so it subscribes on io; the parsing that
                    // follows moves to computation so it does not hold an io thread.
                    val result = SingleFromCallable(TitlesFetcher(builder)).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    MapSingle(result, ResultMapper(CatalogCategoryLoader(categoriesCache, titlesCache, builder, titledGroups, parent, ignored), 2))
                } else {
                    // An empty list still emits, so the NotifyCatalogChanged step below runs even
                    // when nested categories are off.
                    Single.just(Collections.emptyList<Any>())
                }
                return MapSingle(categoriesFetcher, NotifyCatalogChanged(target, payload))
            }

            else -> {
                target as Function1<Any, Any>
                return target.invoke(payload) as SingleSource<Any>
            }
        }
    }
}
