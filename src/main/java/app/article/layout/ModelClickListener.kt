/*
 * Assumes the listener is an ArticleActionListener and the model a LinkTitleModel; any other type
 * throws ClassCastException on click. The click passes the model's type, section and page ids,
 * plus the holder's action view.
 */
package app.article.layout

import android.view.View
import listeners.ArticleActionListener
import listeners.CommentListener
import cards.TitleModel
import cards.LinkTitleModel

class ModelClickListener(
    private val listener: CommentListener,
    private val model: TitleModel,
    private val holder: PreviewTitleViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (listener as ArticleActionListener).onTitleClick(
            model.type,
            holder.actionView,
            (model as LinkTitleModel).sectionId,
            model.pageId
        )
    }
}
