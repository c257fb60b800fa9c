/*
 * Binds a home-feed section header: the title comes from any PlaceholderCard, while the subtitle,
 * icon and tint come only from a HomeFeedCard's section. A shared SectionStyleHelper maps the
 * section's type number and type name to a drawable and a colour; when it finds an icon, the icon
 * is shown tinted and the stripe is cleared, otherwise the stripe is painted in the primary colour
 * and the icon is hidden.
 */
package app.article.layout

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import app.articledetails.ArticleViewType
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import cards.CardContent
import cards.HomeFeedCard
import cards.PlaceholderCard

class HomeFeedSectionViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {

    private val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!
    private val subtitleView: TextView = itemView.findViewById<TextView>(R.id.sub_title)!!
    private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.title_icon)!!
    private val stripeView: View = itemView.findViewById<View>(R.id.title_stripe)!!

    override fun bind(service: Service, model: CardContent, listener: CommentListener, actionListener: ActionListener?, articlePreviewLayoutManager: ImageLoader, mode: ArticleViewType) {

        // Smart cast; any model that is not a PlaceholderCard throws ClassCastException.
        model as PlaceholderCard

        // Defaults kept when the card is not a HomeFeedCard: no subtitle, position -1 and no type
        // name.
        var subtitle: String? = null
        var position = -1
        var typeName: String? = null

        titleView.text = model.title

        if (model is HomeFeedCard) {
            val sectionCard = model.section
            subtitle = sectionCard.subtitle
            position = sectionCard.type
            typeName = sectionCard.typeName
        }

        // Null and empty subtitles both hide the subtitle view.
        val subtitleVisible = !TextUtils.isEmpty(subtitle)

        subtitleView.visibility = if (subtitleVisible) View.VISIBLE else View.GONE
        subtitleView.text = subtitle

        val layoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // Without a subtitle the title gets a 4 dp top margin converted by screen density, for
        // example 8 px at density 2.0; with a subtitle it gets none.
        layoutParams.topMargin = ((if (subtitleVisible) 0f else 4f) * ScreenUtils.density).toInt()

        // For other PlaceholderCards the icon and stripe keep whatever state they already had.
        if (model is HomeFeedCard) {
            val sectionIconResource = styleHelper.getSectionIcon(position, typeName)

            if (sectionIconResource != null) {

                iconView.setImageResource(sectionIconResource)
                iconView.visibility = View.VISIBLE
                stripeView.background = null

                val iconDrawable = iconView.drawable
                // The tint is looked up by type name only, so a type name with no colour of its
                // own falls back to the primary colour.
                DrawableCompat.setTint(iconDrawable, styleHelper.getSectionColor(typeName, itemView.context))

            } else {
                val color = itemView.resources.getColor(R.color.colorPrimary)
                stripeView.setBackgroundColor(color)

                iconView.visibility = View.GONE
            }
        }
    }

    override fun reset() {

    }

    /**
     * Stateless mapping from a section type and name to an icon resource and a colour.
     */
    private class SectionStyleHelper {

        /**
         * Positions 0, 7 and 4 map to fixed icons; position 6 picks by type name, with
         * "Technology" and "Tech" sharing one icon and "Recommended" reusing the position 4 icon.
         * Any other position or an unmatched name returns null.
         */
        fun getSectionIcon(position: Int, typeName: String?): Int? {
            var drawableResourceId: Int? = null
            val recommendedDrawableId = R.drawable.ic_readerchoice_filled

            when (position) {

                0 -> drawableResourceId = R.drawable.ic_top_filled
                7 -> drawableResourceId = R.drawable.ic_topic_filled
                4 -> drawableResourceId = recommendedDrawableId
                // the icon of this section type depends on its name
                6 -> {

                    when (typeName) {
                        "Sports" -> drawableResourceId = R.drawable.ic_sports
                        "Editorial" -> drawableResourceId = R.drawable.ic_editorial
                        "Business" -> drawableResourceId = R.drawable.ic_business
                        "Technology", "Tech" -> drawableResourceId = R.drawable.ic_technology_filled
                        "Entertainment" -> drawableResourceId = R.drawable.ic_entertainment
                        "Politics" -> drawableResourceId = R.drawable.ic_politics_filled
                        "Arts" -> drawableResourceId = R.drawable.ic_art_filled
                        "Science" -> drawableResourceId = R.drawable.ic_science
                        "Health" -> drawableResourceId = R.drawable.ic_health_filled
                        "International" -> drawableResourceId = R.drawable.ic_international
                        "Recommended" -> drawableResourceId = recommendedDrawableId
                    }
                }

            }

            return drawableResourceId
        }

        /**
         * Returns a fixed ARGB colour for the listed names; any other name, including null, leaves
         * 0, which is then replaced by the theme's primary colour.
         */
        fun getSectionColor(typeName: String?, context: Context): Int {
            var result = 0

            when (typeName) {
                "Sports" -> result = -0xb12c84
                "Editorial" -> result = -0x116ce9
                "Business" -> result = -0xf3a762
                "Technology", "Tech" -> result = -0xd95220
                "Entertainment" -> result = -0x93a92a
                "International" -> result = -0x340000
            }

            if (result == 0) {
                result = context.resources.getColor(R.color.colorPrimary)
            }

            return result
        }
    }

    companion object {
        /**
         * One helper shared by every holder; it holds no state.
         */
        private val styleHelper = SectionStyleHelper()
    }
}
