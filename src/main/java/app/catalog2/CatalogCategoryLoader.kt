package app.catalog2

import xml.ServerResponse
import java.util.HashMap
import java.util.LinkedList

/**
 * Builds the catalog's nested categories from the titles view (the get-titles-view reply that
 * TitlesFetcher returns): [builder] walks the reply into [categoriesCache], keyed by name, with the
 * top-level categories under the synthetic [parent]. The result lists every category below
 * [parent] depth-first, siblings in their order, each with its position among its siblings. A
 * null reply gives an empty list. [titlesCache], [titledGroups] and [ignored] are the title
 * groups of the same load, handed over with it.
 */
class CatalogCategoryLoader(
    @JvmField val categoriesCache: HashMap<String, Category>,
    @JvmField val titlesCache: HashMap<String, TitledGroup>,
    @JvmField val builder: CategoryTreeBuilder,
    @JvmField val titledGroups: LinkedList<CatalogEntry>,
    @JvmField val parent: Category,
    @JvmField val ignored: HashMap<String, Int>
) : (ServerResponse?) -> List<Category> {

    override fun invoke(response: ServerResponse?): List<Category> {
        if (response == null) {
            return emptyList()
        }
        builder.parseCategories(categoriesCache, response, parent)
        // The tree now lives in categoriesCache, so the reply's elements can go.
        response.release()
        val result = ArrayList<Category>()
        addChildren(parent, result)
        return result
    }

    private fun addChildren(of: Category, result: MutableList<Category>) {
        val children = categoriesCache.values.filter { it.parent === of }.sortedWith(SortComparator.INSTANCE)
        children.forEachIndexed { index, child ->
            child.position = index
            result.add(child)
            addChildren(child, result)
        }
    }
}
