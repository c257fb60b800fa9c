package com.evsanor.pressreader.android.core.catalog.bundles

import java.util.Date

/**
 * One purchasable bundle of a service, as listed by `get-bundles` (filled field by field by
 * app.catalog.BundleParser; its titles by app.catalog.CidItemListener).
 */
class Bundle {

    /** The product type named by the `product-type` attribute; unknown names give [Undefined]. */
    enum class BundleType {
        Undefined,
        Subscription,
        Bundle,
        Single
    }

    /** The numeric `content-type` attribute; a number matching no [value] gives [Undefined]. */
    enum class ContentType(val value: Int) {
        Undefined(0),
        Newspapers(1),
        Magazines(2),
        All(3)
    }

    var serviceId: Long = 0
    var productId: String? = null
    var appProductId: String? = null
    var productName: String? = null
    var productType: BundleType = BundleType.Undefined
    var contentType: ContentType = ContentType.Undefined

    /** Amount and its type joined, e.g. "3months". */
    var issueDateFrom: String? = null
    var issueDateTo: String? = null
    var issueDateToValue: Int = 0
    var issueDateToType: String? = null

    var isFlexible: Boolean = false
    var isRenewable: Boolean = false
    var isRenewableInAppStore: Boolean = false
    var isSubscription: Boolean = false
    var isUnlimited: Boolean = false
    var canRenewThroughServiceAccountBalance: Boolean = false

    var startDate: Date? = null
    var issuesLimit: Int = 0
    var prepaidIssuesExpiredAfter: String? = null
    var itunesProductId: String? = null
    var currency: String? = null
    var price: String? = null
    var status: Int = 0
    var order: Long = 0

    /** The bundle's id: its product id, the number a user bundle's product carries (`BundleProduct.id`). */
    val id: String get() = productId.orEmpty()

    /** The bundle's kind as a number; `app.bundles.hasMatchingBundle` looks at kind 1 only. get-bundles sends none, so it stays 0. */
    var type: Int = 0

    /** Pinned: `hasMatchingBundle` with checkPinned looks at pinned bundles only. get-bundles sends no such flag. */
    var isPinned: Boolean = false

    /** Local: `hasMatchingBundle` counts a local bundle as covering any titles. get-bundles sends no such flag. */
    var isLocal: Boolean = false

    /** The cids of the titles the bundle covers. */
    val cids: MutableList<String> = mutableListOf()

    /** True when every one of [cids] is covered by this bundle. */
    fun containsAll(vararg cids: String): Boolean = cids.all { this.cids.contains(it) }
}
