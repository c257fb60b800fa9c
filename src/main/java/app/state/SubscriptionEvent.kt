package app.state

/** The current service's subscription changed (events.SubscriptionUpdatedEvent). */
typealias SubscriptionEvent = events.SubscriptionUpdatedEvent
