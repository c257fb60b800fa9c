package com.evsanor.pressreader.android.core.catalog.data.model

import java.util.Date

/**
 * One recently read issue of a service as the server lists it: the title's cid, the date of the
 * issue last read and its page size. Null fields were null in the server's reply.
 */
data class RecentlyReadDto(
    val cid: String,
    val lastReadDate: Date?,
    val width: Int?,
    val height: Int?
)
