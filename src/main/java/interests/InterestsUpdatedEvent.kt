package interests

/** Posted when the reader's interests changed. */
class InterestsUpdatedEvent
