package app.articledetails

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.menu.ActionItem
import article.media.Article

/** The popup's copy entry: puts the article's title and text on the clipboard and closes the popup. */
class CopyClickListener(private val presenter: ArticleDetailsPresenter, private val article: Article) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        presenter.dismiss()
        val title = article.getTitle(true)?.text ?: ""
        val text = if (title.isEmpty()) article.getText() else title + "\n\n" + article.getText()
        val clipboard = presenter.themedContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(title, text))
    }
}
