package app.events

/** Posted when the home hub must be reloaded (for example after the chosen publications changed). */
class HubRefreshEvent
