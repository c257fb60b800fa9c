package kj

/** A request that the hub be reloaded, under the name the hub's refresh handler takes: app.events.HubRefreshEvent. */
typealias RefreshEvent = app.events.HubRefreshEvent
