package events

/** Posted when the purchase of a product ([productId]) completed. */
class PurchaseCompletedEvent(val productId: String?)
