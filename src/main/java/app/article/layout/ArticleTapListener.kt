/*
 * Forwards a click to the listener as a tap on the captured article, with null as the second
 * argument.
 */
package app.article.layout

import android.view.View
import article.media.Article
import listeners.CommentListener

class ArticleTapListener(
    private val listener: CommentListener,
    private val article: Article
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        listener.onArticleTap(
            article, null
        )
    }
}
