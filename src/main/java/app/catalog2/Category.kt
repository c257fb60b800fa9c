/*
 * Holds a catalog category parsed from server attributes and linked to its parent. Its fields are
 * public and mutable so the tree builder can refresh an existing instance in place. Equality and
 * hashing cover id, name, parent, position, display name and slug.
 */
package app.catalog2

import xml.ServerResponse

class Category(@JvmField var id: String?, @JvmField var name: String) : CatalogItem() {
    @JvmField var parent: Category? = null
    @JvmField var position: Int = 0
    @JvmField var displayName: String = name
    @JvmField var slug: String = name
    @JvmField var order: Int = 0


    /**
     * order is not compared, so categories differing only in order are equal; hashCode leaves it
     * out too, to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Category

        if (id != other.id) return false
        if (name != other.name) return false
        // This calls equals on the parent, which recurses, so two categories match only if their
        // whole ancestor chains match.
        if (parent != other.parent) return false
        if (position != other.position) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + position
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }

    companion object {
        fun fromAttributes(serviceId: Long, attributes: ServerResponse): Category {
            // A missing id becomes null and a missing name becomes an empty string.
            val category = Category(utils.ParseUtils.optGetValue(attributes, "id", null), utils.ParseUtils.optGetValue(attributes, "name", ""))
            category.displayName = utils.ParseUtils.optGetValue(attributes, "display-name", category.name)
            category.slug = utils.ParseUtils.optGetValue(attributes, "slug", category.name)
            // A missing order defaults to 0, and a non-numeric value makes parseInt throw
            // NumberFormatException.
            category.order = Integer.parseInt(utils.ParseUtils.optGetValue(attributes, "order", "0"))
            category.serviceId = serviceId
            return category
        }
    }
}
