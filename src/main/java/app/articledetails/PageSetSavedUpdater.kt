/*
 * Brings an article's save toggle, in a presenter's action list, in line with the presenter's
 * collection items. It first copies the related ids onto the article. Then, if the presenter has a
 * save item, it checks the item when ids exist and sets its title to the earliest save date. When
 * collections are enabled, it also sets a subtitle naming the collections. In the Bookmarks data
 * source it adds a delete action. Last, it tells the ListView adapter to redraw.
 */
package app.articledetails

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import article.media.Article
import model.ArticleDownloadInfo
import com.evsanor.kwongwah.android.R
import java.util.Date
import app.menu.ActionItem
import popup.ToggleActionItem
import tasks.Task

class PageSetSavedUpdater(
    private val owner: ArticleDetailsPresenter,
    private val article: Article, private val actions: MutableList<ActionItem>,
    private val resources: Resources
) : Task {
    override fun run() {
        // This must run first, because hasRelatedIds below reads what it sets.
        this.article.setIdsFromList(owner.collectionItems)
        val item: ToggleActionItem? = owner.saveCollectionItem
        if (item != null) {
            item.markChecked(this.article.hasRelatedIds())
            if (this.article.hasRelatedIds()) {
                val collectionText: String? = ArticleDownloadInfo.joinCollectionNames(owner.collectionItems)
                val themedContext = owner.themedContext
                // The shown date is the earliest save date among the collection items.
                var latest: Date = Date()
                // Any savedAt before the current value replaces it. With no items, the title shows
                // the current time.
                for (info: ArticleDownloadInfo in owner.collectionItems.orEmpty()) {
                    if(info.savedAt().before(latest)) latest = info.savedAt()
                }
                item.title = themedContext.getString(
                    R.string.page_set_saved,
                    owner.dateFormat.format(latest)
                )
                if (owner.appConfig.collections.enabled) {
                    // For example, the text "Travel" gives the collections label, then ": Travel".
                    // A null or empty text gives an empty subtitle.
                    val prefix: String =
                        if (TextUtils.isEmpty(collectionText)) "" else themedContext.getString(R.string.collections) + ": " + collectionText
                    item.subtitle = prefix
                }
                if (owner.dataSource === ArticleViewType.Bookmarks) {
                    // Inserting at actions.size - 1 puts the delete action just before the last
                    // action.
                    actions.add(
                        actions.size - 1, ActionItem(
                            0,
                            R.drawable.ic_bookmark_delete,
                            resources.getString(R.string.btn_delete),
                            null,
                            BookmarkDeleteAction(owner, article)
                        )
                    )
                }
            }
            ((owner.getContentView() as ListView).getAdapter() as BaseAdapter).notifyDataSetChanged()
        }
    }
}
