package sections

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import blocks.CompositeArticles
import cards.ArticleBlock
import cards.CardContent
import cards.SectionContinueBlock
import flowitems.ArticleFlowItem
import flowitems.CompositeFlowItem
import flowitems.FeedItem
import rules.SectionRule

/**
 * Groups runs of article cards into the section layouts of the large-screen feed. The number of
 * columns follows the display width (2 below 700 dp, 3 below 1000 dp, else 4); a landscape screen
 * shows one row of a section at a time, a portrait screen two ([screenRows]).
 *
 * [sectionGroups] maps a row count to its groups. A group is a list of alternative layouts, richest
 * first; consecutive sections take their layout from consecutive groups, so the feed does not
 * repeat one layout.
 */
class SectionBuilder(context: Context, displaySize: Point, orientation: Int) {

    class Group(val rules: List<SectionRule>)

    val columns: Int
    val screenRows: Int = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
    val sectionGroups: Map<Int, List<Group>>

    init {
        val density = context.resources.displayMetrics.density
        val widthDp = if (density > 0f) displaySize.x / density else displaySize.x.toFloat()
        columns = when {
            widthDp >= 1000f -> 4
            widthDp >= 700f -> 3
            else -> 2
        }
        sectionGroups = when (columns) {
            2 -> mapOf(
                1 to listOf(
                    group(201, 2, 2, 209, 2, 1, 203, 2, 0),
                    group(208, 1, 1, 202, 1, 1, 211, 2, 0)
                ),
                2 to listOf(
                    group(205, 4, 3, 207, 4, 1, 210, 3, 0),
                    group(206, 3, 2, 204, 3, 1, 210, 3, 0)
                )
            )
            3 -> mapOf(
                1 to listOf(
                    group(303, 3, 3, 305, 3, 2, 304, 3, 1, 301, 3, 0),
                    group(308, 2, 1, 306, 1, 1, 307, 2, 0),
                    group(309, 2, 1, 302, 3, 0),
                    group(310, 2, 1, 314, 3, 0)
                ),
                2 to listOf(
                    group(311, 4, 2, 312, 5, 1, 313, 6, 0)
                )
            )
            else -> mapOf(
                1 to listOf(
                    group(403, 4, 4, 406, 4, 2, 402, 4, 0),
                    group(413, 3, 2, 404, 3, 1, 412, 3, 0),
                    group(407, 4, 2, 401, 3, 1, 416, 4, 0),
                    group(410, 3, 1, 414, 3, 1, 415, 3, 0),
                    group(411, 3, 1, 412, 3, 0)
                ),
                2 to listOf(
                    group(408, 8, 8, 405, 5, 3, 409, 6, 0)
                )
            )
        }
    }

    /** Number of sections built so far; picks the group of the next section. */
    private var sectionCount = 0

    /**
     * Adds the sections for [rows]-row layouts to [result]. The cards waiting in [unprocessed] come
     * first, then the article cards of [articles]; both lists are emptied. A card that is not an
     * article at the head of the run is added as a plain row. Articles too few to fill a layout go
     * back to [unprocessed] to be grouped with the next page, unless the run is complete: a
     * [continueBlock] closes the section, and a content region ([fromSearch]) is shown in full.
     * Those leftovers are added as single article rows.
     */
    fun buildSections(
        result: MutableList<FeedItem?>,
        rows: Int,
        articles: MutableList<CardContent?>,
        unprocessed: MutableList<CardContent?>,
        continueBlock: SectionContinueBlock?,
        fromSearch: Boolean
    ) {
        val work = ArrayList<CardContent?>(unprocessed)
        unprocessed.clear()
        for (content in articles) {
            if (content is ArticleBlock) {
                work.add(content)
            }
        }
        articles.clear()

        val groups = sectionGroups[rows].orEmpty()
        while (work.isNotEmpty()) {
            val head = work[0]
            if (head !is ArticleBlock) {
                work.removeAt(0)
                if (head != null) {
                    result.add(FeedItem(head))
                }
                continue
            }
            val rule = pickRule(groups, work) ?: break
            val blocks = ArrayList<ArticleBlock>(rule.articleCount())
            repeat(rule.articleCount()) {
                blocks.add(work.removeAt(0) as ArticleBlock)
            }
            result.add(CompositeFlowItem(CompositeArticles(rule.type, blocks)))
            sectionCount++
        }

        if (continueBlock != null || fromSearch) {
            for (content in work) {
                if (content is ArticleBlock) {
                    result.add(ArticleFlowItem(content))
                } else if (content != null) {
                    result.add(FeedItem(content))
                }
            }
        } else {
            unprocessed.addAll(work)
        }
    }

    /** The first layout of the current group that fits, else the first fitting one of any group. */
    private fun pickRule(groups: List<Group>, work: List<CardContent?>): SectionRule? {
        if (groups.isEmpty()) return null
        val current = groups[sectionCount % groups.size]
        return current.rules.firstOrNull { it.matches(work) }
            ?: groups.asSequence().flatMap { it.rules.asSequence() }.firstOrNull { it.matches(work) }
    }

    /** A group from (type, articles, images) triples. */
    private fun group(vararg spec: Int): Group {
        val rules = ArrayList<SectionRule>()
        var i = 0
        while (i + 2 < spec.size) {
            rules.add(SectionRule(spec[i], spec[i + 1], spec[i + 2]))
            i += 3
        }
        return Group(rules)
    }
}
