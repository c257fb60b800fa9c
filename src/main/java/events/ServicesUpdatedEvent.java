package events;

/**
 * Posted on the event bus when the registered services have changed (one added or removed).
 */
public final class ServicesUpdatedEvent {
}
