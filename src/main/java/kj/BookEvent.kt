package kj

import ek.LocalBook

/** A change of a library book, posted on the event bus. */
class BookEvent(val book: LocalBook, val type: Type) {
    enum class Type { SAMPLE_REMOVED }
}
