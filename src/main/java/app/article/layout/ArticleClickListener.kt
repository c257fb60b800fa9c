/*
 * Opens the bound article through the comment listener on any click; the clicked view is ignored.
 */
package app.article.layout

import android.view.View
import article.media.Article
import listeners.CommentListener

class ArticleClickListener(private val listener: CommentListener, private val article: Article) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.openArticle(article)
    }
}
