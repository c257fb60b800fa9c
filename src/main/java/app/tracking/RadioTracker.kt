package app.tracking

/** The radio's analytics tracker: none is registered in this build, so [current] is null. */
object RadioTracker {
    fun current(): Any? = null
}
