package app.model

import java.util.Date

/** One issue of a title as the REST catalog lists it: its numeric id, the title's cid and the issue date. */
class Issue(
    val id: Int,
    val cid: String,
    val issueDate: Date
)
