package sync

/** The user's bookmarks changed; posted on the event bus so open screens can update. */
class BookmarksChangedEvent
