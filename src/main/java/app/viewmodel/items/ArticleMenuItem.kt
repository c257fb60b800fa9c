package app.viewmodel.items

import cards.ArticleViewModel

/**
 * The section-menu row of an article list. [hasImage] true means the row shows an image of its
 * own, so no menu icon is drawn; null counts as false.
 */
class ArticleMenuItem(
    override val isFullAccess: Boolean,
    val hasImage: Boolean?
) : ArticleViewModel {

    override fun getLabel(): String? = null

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        /** Drawn as a section header row (view type 18). */
        const val TYPE: Int = 18
    }
}
