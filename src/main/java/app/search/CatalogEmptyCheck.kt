package app.search

import categories.CatalogCategory
import categories.CatalogCountQuery
import com.evsanor.pressreader.android.core.Service

class CatalogEmptyCheck(private val service: Service) : (Boolean) -> xt.u_2<*> {

    override fun invoke(it: Boolean): xt.u_2<*> {
        // A true flag yields an empty category list without running CatalogCountQuery.
        return if (it) {
            xt.u_2.r(emptyList<CatalogCategory>())
        } else {
            xt.u_2.q(CatalogCountQuery(service, 1)).C(tu.a_2.c)
        }
    }
}
