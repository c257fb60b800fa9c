/*
 * Walks a server response depth-first and fills a map of categories keyed by their name attribute.
 * Each child node becomes a category whose parent is the category built for the enclosing node, or
 * the given parent at the top level. A name already in the map reuses its existing object and
 * overwrites its fields, which keeps references held elsewhere valid.
 */
package app.catalog2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog as CatalogLoader
import xml.ServerResponse
import java.util.HashMap

class CategoryTreeBuilder(val catalog: CatalogLoader) {
    @JvmField var service: Service? = catalog.service

    fun parseCategories(target: HashMap<String, Category>, response: ServerResponse, parent: Category?) {
        response.children.forEach {
            val name = it.getAttribute("name")
            var category: Category
            if (target.containsKey(name)) {
                category = target[name]!!
                // On update, id keeps its old value if the attribute is absent, but order resets
                // to 0 and display name and slug fall back to the new name.
                category.name = utils.ParseUtils.optGetValue(it, "name", "")
                category.displayName = utils.ParseUtils.optGetValue(it, "display-name", category.name)
                category.slug = utils.ParseUtils.optGetValue(it, "slug", category.name)
                category.id = utils.ParseUtils.optGetValue(it, "id", category.id)
                category.order = Integer.parseInt(utils.ParseUtils.optGetValue(it, "order", "0"))
                category.parent = parent
            } else {
                // New categories need a service; if none is set, the !! throws before the map is
                // touched.
                category = Category.fromAttributes(service!!.id, it)
                category.parent = parent
                target[name] = category
            }

            // Recursion uses the category just found or created as the parent of the node's own
            // children.
            parseCategories(target, it, category)
        }
    }
}
