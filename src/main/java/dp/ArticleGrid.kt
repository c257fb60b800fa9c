package dp

/**
 * Articles laid out in rows of cells (a row may have any number of cells). Each cell names its
 * article by owner, page, issue and article id. [itemAt] answers null outside the grid.
 */
class ArticleGrid(val rows: List<List<Cell?>>) {

    class Cell(
        val ownerId: String,
        val pageId: String,
        val issueId: String,
        val articleId: String
    )

    fun rowCount(): Int = rows.size

    /** Cells in row [row]; 0 for a row outside the grid. */
    fun columnCount(row: Int): Int = rows.getOrNull(row)?.size ?: 0

    fun itemAt(row: Int, column: Int): Cell? = rows.getOrNull(row)?.getOrNull(column)
}
