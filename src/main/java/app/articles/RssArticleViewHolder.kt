/*
 * Holder for RSS article rows, built by ArticleViewHolderFactory. After the base bind, it hides
 * the image container and shows the description view whenever the article has no media reference.
 * The image container is sized from the row width minus horizontal padding at a 3:2 ratio.
 * hasNoImage() checks the bound model, and with no model bound it reports true.
 */
package app.articles

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import app.article.layout.ArticleFlowArticleViewHolder
import app.articledetails.ArticleViewType
import vp.ArticleBlock
import article.media.ArticleDetailsItem
import cq.CommentListener
import lt.ActionListener
import qq.ImageLoader

class RssArticleViewHolder(view: View) : ArticleFlowArticleViewHolder(view) {
    var descriptionView: TextView? = null

    init {
        // The lookup yields null when the layout lacks this id, so the description toggle in
        // bind() quietly does nothing in that case.
        descriptionView = view.findViewById(R.id.description_ontop)
    }

    companion object


    override fun bind(
        service: Service,
        model: ArticleBlock,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        super.bind(service, model, listener, actionListener, articlePreviewLayoutManager, mode)
        val bestImage = model.article.mediaRef
        val hasNoImage = bestImage == null
        containerView?.setVisibility(if (hasNoImage) View.GONE else View.VISIBLE)
        // The description is shown in place of the missing image
        descriptionView?.setVisibility(if (hasNoImage) View.VISIBLE else View.GONE)
    }

    override fun imageLayoutParams(
        width: Int,
        bestImage: ArticleDetailsItem
    ): ViewGroup.LayoutParams {
        val availableWidth: Int = width - itemView.paddingLeft - itemView.paddingRight
        // The container's current params are changed in place and returned, and new WRAP_CONTENT
        // params are created only if the container is missing.
        val layoutParams = containerView?.getLayoutParams() ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = availableWidth
        // Integer division rounds the two-thirds height down. For example, a width of 720 with 10
        // px side padding gives 700 wide and 466 high.
        layoutParams.height = availableWidth * 2 / 3
        return layoutParams
    }

    override fun hasNoImage(): Boolean {
        return model?.article?.mediaRef == null
    }

    @SuppressLint("MissingSuperCall")
    override fun recycle() {
        // nop
    }
}
