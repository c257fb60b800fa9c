package events

/** Posted when the account in use changed (another service selected, or signed in to another account). */
class AccountChangedEvent
