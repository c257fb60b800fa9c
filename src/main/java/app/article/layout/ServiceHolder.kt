package app.article.layout

import android.view.View
import cards.CardContent

/** Base of the non-article feed rows (divider, spacer, title, gift, show-more, debug text). */
abstract class ServiceHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView)
