package app.articledetails

import android.view.View
import article.media.Article
import article.media.ArticleDetailsState
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import listeners.CommentListener

/**
 * target and argument are cast according to kind only when clicked, so a mismatched pair fails at
 * click time.
 */
class ClickHandler(private val target: Any?, private val argument: Any?, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 0 opens the state's link in the details view; any other kind forwards the click to the listener.
        when (kind) {
            0 -> (target as ArticleDetailsView).openLink((argument as ArticleDetailsState).link)
            else -> {
                (target as CommentListener).onArticleClick(argument as Article, view);
            }
        }
    }
}
