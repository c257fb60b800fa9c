package search

import app.ui2.DatabaseHelper
import io.reactivex.Single

/**
 * Local search over the catalog the app keeps in its database (the newspapers table), used when
 * typing in search and by the offline full-text search.
 */
class SearchRepository(private val databaseHelper: DatabaseHelper) {

    /** Titles of local newspapers whose title contains the text, for autocomplete. */
    fun query(text: String): Single<List<String>> = Single.fromCallable { searchCatalog(text) }

    /** Titles of local newspapers whose title contains the text; the text is bound as a parameter. */
    fun searchCatalog(text: String): List<String> {
        val titles = ArrayList<String>()
        databaseHelper.database.rawQuery(
            "SELECT DISTINCT title FROM newspapers WHERE title LIKE ? ORDER BY title LIMIT 20",
            arrayOf("%$text%")
        ).use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { titles.add(it) }
            }
        }
        return titles
    }

    /** Runs the caller's query and returns at most [limit] rows, each as column name to text. */
    fun queryFullText(sql: String, limit: Int): ArrayList<HashMap<String, String>> {
        val rows = ArrayList<HashMap<String, String>>()
        databaseHelper.database.rawQuery(sql, null).use { cursor ->
            while (rows.size < limit && cursor.moveToNext()) {
                val row = HashMap<String, String>()
                for (i in 0 until cursor.columnCount) {
                    row[cursor.getColumnName(i)] = cursor.getString(i) ?: ""
                }
                rows.add(row)
            }
        }
        return rows
    }
}
