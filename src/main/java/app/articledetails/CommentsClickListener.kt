package app.articledetails

import app.menu.ActionItem
import article.media.Article

/** The popup's comments entry: the popup shows the article's comment thread in place. */
class CommentsClickListener(private val presenter: ArticleDetailsPresenter, private val article: Article) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        presenter.dismiss()
        presenter.showPreview(article, null)
    }
}
