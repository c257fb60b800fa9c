package cards

import java.util.Date

/**
 * The header row of one newspaper in a section of the home feed: its [title], above the list of
 * its issues. [cid] identifies the newspaper, [date] is its latest issue date (null when unknown).
 */
class NewspaperHeaderContent(
    type: Type,
    val title: String,
    val cid: String,
    val date: Date?
) : SectionContent(type) {

    override fun getLabel(): String = title

    override fun getItemId(): Long = TYPE * 100L + cid.hashCode()
}
