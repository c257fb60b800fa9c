package app.viewmodel.items

import cards.CardContent

/** The row of a bookmarks feed that has no saved articles (view type 1003). */
class NoBookmarksItem : CardContent {
    override fun getLabel(): String = ""

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 1003
    }
}
