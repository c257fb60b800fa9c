package com.evsanor.pressreader.android.core.catalog.books.data.model

import java.util.Date

/** The licence to read a book: whole ("Full") or its sample ("Sample"), until the period's end. */
class License(val bookId: String, val access: String, val period: Period) {

    /** The time the licence runs; a null end never counts as valid. */
    class Period(val endDate: Date?)

    val isFull: Boolean get() = access == "Full"
}
