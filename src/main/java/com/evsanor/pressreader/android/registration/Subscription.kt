package com.evsanor.pressreader.android.registration

/** A subscription the service offers (a subscription bundle of get-bundles); selected ones are featured. */
class Subscription(val productId: String?, val title: String, val price: String, val isSelected: Boolean)
