/*
 * Success callback that publishes the first catalog of a list to the view model's catalogState.
 */
package app.providers

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.Catalog

internal class FirstCatalogAction(val viewModel: AccountViewModel) : (List<Catalog>?) -> Unit {
    override fun invoke(catalogs: List<Catalog>?) {
        if (catalogs != null && catalogs.size > 0) {
            viewModel.catalogState.post(Resource.SuccessResource(catalogs.first(), false))
        } else {
            // A null or empty list is reported as an error resource rather than a success.
            viewModel.catalogState.post(Resource.ErrorResource("", false))
        }
    }
}
