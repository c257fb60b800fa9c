package events

/**
 * Raised by ServiceCache once a service's subscription state has been loaded and stored.
 */
class SubscriptionStateLoadedEvent
