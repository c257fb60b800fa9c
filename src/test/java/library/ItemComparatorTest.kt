package library

import issues.LocalIssueItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/** The library's order, which the auto-delivery sync downloads in: newest issue first, undated last, one day's by title. */
@RunWith(RobolectricTestRunner::class)
class ItemComparatorTest {
    private fun item(title: String, day: String?) = LocalIssueItem(title, 0).apply {
        issueDate = day?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
    }

    @Test
    fun newestFirstUndatedLastAndOneDaysIssuesByTitleIgnoringCase() {
        val items = listOf(item("Undated", null), item("weekly", "2024-05-03"), item("Older", "2024-04-26"),
            item("Atlas", "2024-05-03"))
        assertEquals(listOf("Atlas", "weekly", "Older", "Undated"), items.sortedWith(bookstore.IssueComparator()).map { it.title })
    }
}
