package app.articledetails

import app.menu.ActionItem
import article.media.Article
import bus.EventBus
import toolbar.ToolbarEvent

/**
 * The popup's listen entry: closes the popup and asks the open screen to read aloud (the toolbar's
 * Audio action) from [article], or the shown page when there is none.
 */
class ListenClickListener(private val presenter: ArticleDetailsPresenter, private val article: Article?) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        presenter.dismiss()
        EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.Audio))
    }
}
