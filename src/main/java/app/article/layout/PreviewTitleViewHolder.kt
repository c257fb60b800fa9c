/*
 * Binds a title row in the preview list. bind casts the model to TitleModel and delegates to
 * bindTitle. bindTitle applies the title type, and only link titles also set the text, the action
 * view's visibility and its click handler.
 */
package app.article.layout

import android.view.View
import androidx.core.view.isGone
import com.evsanor.pressreader.android.core.Service
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import app.articledetails.ArticleViewType
import cards.CardContent
import cards.LinkTitleModel
import cards.TitleModel

class PreviewTitleViewHolder(itemView: View) :
    ArticlePreviewHolder(itemView) {

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        // A model that is not a TitleModel throws ClassCastException here.
        val titleModel = model as TitleModel
        bindTitle(service, titleModel, listener,  articlePreviewLayoutManager, mode)
    }

    override fun bindTitle(
        service: Service,
        model: TitleModel,
        listener: CommentListener,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        bindType(model.type, listener)

        // For a plain TitleModel, only bindType runs, and the title text and action view keep
        // their earlier state.
        if (model is LinkTitleModel) {
            titleView.text = model.text
            // hidden true makes the action view GONE; false makes it VISIBLE.
            actionView.isGone = model.hidden
            actionView.setOnClickListener(
                ModelClickListener(
                    listener, model,
                    this
                )
            )
        }
    }

    companion object
}
