package app.article.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.articledetails.ArticleViewType
import cards.CardContent
import cards.TitleModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener

/** The title row of a list of article previews: its text and an action that opens the list. */
abstract class ArticlePreviewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {

    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.title)!!

    @JvmField
    val actionView: View = itemView.findViewById(R.id.action)!!

    /** The kind of list the row heads, from its last bind. */
    var type: Int = 0
        private set

    abstract fun bindTitle(service: Service, model: TitleModel, listener: CommentListener,
                           articlePreviewLayoutManager: ImageLoader, mode: ArticleViewType)

    /** Takes the kind of list the row heads. */
    open fun bindType(type: Int, listener: CommentListener) {
        this.type = type
    }

    override fun reset() {
        actionView.setOnClickListener(null)
    }

    companion object {
        /** A preview title row (PreviewTitleViewHolder) in [parent]. */
        @JvmStatic
        fun create(parent: ViewGroup?): ArticlePreviewHolder =
            PreviewTitleViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.article_preview_title, parent, false))
    }
}
