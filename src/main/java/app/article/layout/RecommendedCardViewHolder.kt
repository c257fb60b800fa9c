/*
 * Binds the recommended-interests card. Its three optional text views are looked up once at
 * construction. The model's state picks the title, description, button label and click action.
 * NotCompleted and Canceled show the choose-interests prompt with a MultiClickListener. Completed
 * shows the half-empty texts with a SettingsClickListener.
 */
package app.article.layout

import android.view.View
import android.widget.TextView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import listeners.CommentListener
import app.profile.MultiClickListener
import app.profile.SettingsClickListener
import lt.ActionListener
import images.ImageLoader
import app.articledetails.ArticleViewType
import cards.CardContent
import cards.RecommendedCardModel

class RecommendedCardViewHolder(view: View) : BaseArticleViewHolder<CardContent>(view) {

    /**
     * These lookups yield null when the inflated layout lacks the id, and the ?. calls in bind
     * then skip that view.
     */
    var titleView: TextView? =
        itemView.findViewById(R.id.newsfeed_recommended_card_second_title)
    var textView: TextView? =
        itemView.findViewById(R.id.newsfeed_recommended_card_second_text)
    var buttonView: TextView? =
        itemView.findViewById(R.id.newsfeed_recommended_card_button)

    /**
     * Returns the holder itself, typed as a holder of any CardContent subtype.
     */
    override fun markAsAny(): BaseArticleViewHolder<out CardContent> {
        return this
    }

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        // A model that is not a RecommendedCardModel throws ClassCastException here.
        val recommendedCardModel = model as RecommendedCardModel
        // Any state not named below falls to the empty else branch, which leaves the texts and
        // click listener from an earlier bind.
        when (recommendedCardModel.state) {
            RecommendedCardModel.State.NotCompleted,  RecommendedCardModel.State.Canceled -> {
                titleView?.setText(R.string.newsfeed_recommended_card_empty)
                textView?.setText(R.string.newsfeed_recommended_card_empty_description)
                buttonView?.setText(R.string.onboarding_choose_interests)
                // The click listener is replaced on every matching bind, so a recycled card never
                // keeps the other state's action.
                buttonView?.setOnClickListener(
                    MultiClickListener(
                        listener,
                        2
                    )
                )
            }
            RecommendedCardModel.State.Completed -> {
                titleView?.setText(R.string.newsfeed_recommended_card_halfempty)
                textView?.setText(R.string.newsfeed_recommended_card_halfempty_description)
                buttonView?.setText(R.string.newsfeed_recommended_card_halfempty_action)
                buttonView?.setOnClickListener(
                    SettingsClickListener(
                        listener,
                        1
                    )
                )
            }
            else -> {
            }
        }
    }

    companion object
}
