package reader

import app.catalog.IssueApi
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import dp.ArticleGrid
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Loads the articles the server lists for an issue's pages, as an [ArticleGrid]: one row per page,
 * one cell per article. Runs on the io scheduler.
 */
class ArticleGridLoader {

    fun load(cid: String, date: Date?, service: Service?): Single<ArticleGrid> {
        // The issue key is the cid followed by the date as yyyyMMdd.
        val issueKey = if (date == null) cid else cid + SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        return IssueApi.getPagesMetadata(service, issueKey)
            .map { json -> toGrid(cid, issueKey, json) }
            .subscribeOn(Schedulers.io())
    }

    /** A reply that is not an array gives an empty grid; a page without articles an empty row. */
    fun toGrid(cid: String, issueKey: String, json: JsonElement): ArticleGrid {
        if (!json.isJsonArray) {
            return ArticleGrid(emptyList())
        }
        val rows = ArrayList<List<ArticleGrid.Cell?>>()
        for (element in json.asJsonArray) {
            val page = element.asJsonObject
            val pageId = page.get("pageNumber")?.asString ?: ""
            val row = ArrayList<ArticleGrid.Cell?>()
            val articles = page.get("articles")
            if (articles != null && articles.isJsonArray) {
                for (article in articles.asJsonArray) {
                    row.add(ArticleGrid.Cell(cid, pageId, issueKey, article.asString))
                }
            }
            rows.add(row)
        }
        return ArticleGrid(rows)
    }
}
