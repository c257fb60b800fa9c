/*
 * Binds a hub card's section to a PublicationsHomeView, setting its title, id and publication
 * list. The holder remembers the hash of the last bound section. It passes savedState back to the
 * view only when that same section is bound again.
 */
package app.home.holder

import android.os.Parcelable
import app.article.layout.BaseArticleViewHolder
import app.articledetails.ArticleViewType
import cards.CardContent
import cards.HubCardContent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader

class PublicationsHomeHolder(itemView: PublicationsHomeView) : BaseArticleViewHolder<CardContent>(itemView) {

    var lastHashCode = 0
    var savedState: Parcelable? = null

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        val content = model as HubCardContent
        val holderView = itemView as PublicationsHomeView
        val section = content.section
        holderView.setSingleTitle(section.title)
        holderView.setIdObject(section.idObject)

        // Sameness is judged by hashCode alone. lastHashCode starts at 0, so the first bind counts
        // as equal only for a section whose hash is 0.
        val modelHash = section.hashCode()
        val isEqual = lastHashCode == modelHash
        // A different section invalidates the stored scroll state
        if (!isEqual) {
            savedState = null
        }
        val state = if (isEqual) savedState else null

        // Featured newspapers take precedence; the full newspaper list is used only when none are
        // featured.
        val list = if (section.featuredNewspapers.isNotEmpty()) section.featuredNewspapers else section.newspapers
        val items = list.toHubItemViewPublications()

        // A null label is passed on as an empty string.
        val count = section.label ?: ""
        holderView.bindPublications(items, count, state, NewspaperFilter.Mode.All)
        // Recorded after binding so the next bind compares against this section.
        lastHashCode = modelHash
    }

    override fun recycle() {}
}
