package events

/** Posted on the event bus with a text to show the user (e.g. a confirmation). */
class TextEvent(val text: String?)
