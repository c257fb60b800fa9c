package app.ui2

/**
 * A value sent through LiveData that is to be handled once: after the first
 * [getContentIfNotHandled] the event reads as handled (null), so a re-subscribing observer (for
 * example after a configuration change) does not act on it again.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled: Boolean = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    /** The content, whether handled or not. */
    fun peekContent(): T = content
}
