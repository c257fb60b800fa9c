package com.evsanor.pressreader.android.publications.model

/**
 * How the publications hub shows its lists: one [Item] per list type, with its sort order and
 * whether local titles come first. The configuration in use is [current] (none listed until set).
 */
class PubHubConfiguration(val items: List<Item> = emptyList()) {

    class Item(val type: Type, val sort: String? = null, val promoteLocals: Boolean = false)

    companion object {
        @JvmStatic
        var current: PubHubConfiguration = PubHubConfiguration()

        @JvmStatic
        fun getPubHubConfiguration(): PubHubConfiguration = current

        /** True when the list of this type puts local titles first. */
        @JvmStatic
        fun isPromoteLocals(type: Type): Boolean =
            current.items.any { it.type == type && it.promoteLocals }
    }
}
