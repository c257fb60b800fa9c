/*
 * Binds an article block to a row that hides its image container when the article has no media
 * reference and shows the description view in its place. bind() lets the base holder bind first
 * and then switches the two views. imageLayoutParams() sizes the container to the row's inner
 * width at a 3:2 ratio. hasNoImage() reads the currently bound model, so it answers false-safe
 * (true) before any bind.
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

class ArticleImageViewHolder(view: View) : ArticleFlowArticleViewHolder(view) {
    var descriptionView: TextView? = null

    init {
        // descriptionView stays null if the inflated layout has no view with this id, which is why
        // every use below goes through a safe call.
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
        // The container's existing params object is reused and mutated in place, and a fresh
        // WRAP_CONTENT pair is made only when there is no container.
        val layoutParams = containerView?.getLayoutParams() ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = availableWidth
        // The height is two thirds of the inner width, rounded down by integer division. For
        // example, a width of 1080 with 20 px padding on each side gives 1040 by 693.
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
