package app.search

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import data.ServiceChecks

class CategoryNewspapersLoader(
    private val newspapers: List<Newspaper>,
    private val service: Service,
    private val loaderSource: ArticleCardHolder
) : (Boolean) -> xt.u_2<*> {

    override fun invoke(isCatalogEmpty: Boolean): xt.u_2<*> {
        // A true flag emits the given newspapers as is; otherwise categories for the service are
        // checked and their newspapers loaded.
        return if (isCatalogEmpty) {
            xt.u_2.r(newspapers)
        } else {
            val check = ServiceChecks.check(service)
            val emptyCheck = CatalogEmptyCheck(service)
            val categories = ku.m(check) { emptyCheck(it) }.x().C(tu.a_2.c)
            val sectionLoader = SectionFilterLoader(service, loaderSource)
            ku.m(categories) { sectionLoader(it) }
        }
    }
}
