package app.model

import java.util.Date

/**
 * One title found by the REST catalog search (catalog/publications): its numeric id, name, cid
 * and slug, the date of its latest issue, and whether it can be read without a subscription.
 */
class Publication(
    val id: Int,
    val name: String,
    val cid: String,
    val slug: String,
    val latestIssueDate: Date,
    val isFree: Boolean
)
