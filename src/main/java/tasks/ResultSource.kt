package tasks

/** A value that arrives later from another thread: a result or an exception. */
class ResultSource {
    @Volatile
    var result: Any? = null
        private set
    @Volatile
    var exception: Exception? = null
        private set

    fun setResult(value: Any?) {
        result = value
    }

    fun setException(e: Exception) {
        exception = e
    }
}
