package app.viewmodel.items

import cards.CardContent
import flowitems.FooterItem

/**
 * The "see all" row below the home feed's header rows: when [visible], the feed's manual
 * load button (view type -4, which loads the next page); otherwise an empty spacer row (type 5).
 */
class SeeAllItem(val visible: Boolean) : CardContent {

    override fun getLabel(): String? = null

    override fun getItemId(): Long = if (visible) 4001L else 4000L

    override fun getType(): Int = if (visible) FooterItem.VIEW_TYPE else 5
}
