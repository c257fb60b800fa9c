/*
 * Forwards each tap on an article's tools block to the native-flow controller for that article.
 * Share does nothing while the controller has no service. More opens the article menu at the
 * anchor's position within its parent, rounded to whole pixels, and listen is skipped when no
 * listener is set.
 */
package app.articledetails

import android.view.View
import app.di.AppContainer
import article.media.Article
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import kotlin.math.roundToInt

class ArticleToolsCallback(val controller: NativeFlowController, val article: Article) : ArticleToolsBlock.Listener {
    override fun onCommentsClick() {
        controller.openComments(article)
    }

    override fun onShareClick() {
        controller.service?.let {
            AppContainer.getInstance().sharingHelper.shareArticle(controller.fragment.requireActivity(), it, article)
        }
    }

    override fun onMoreClick(anchor: View) {
        controller.showArticleMenu(article, anchor.x.roundToInt(), anchor.y.roundToInt(), anchor)
    }

    override fun onListenClick() {
        controller.listener?.listen(article)
    }

    override fun onSaveClick() {
        controller.saveArticle(article)
    }
}
