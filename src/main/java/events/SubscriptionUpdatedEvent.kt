package events

/** Posted when the user's subscriptions were updated, so screens showing access refresh. */
class SubscriptionUpdatedEvent
