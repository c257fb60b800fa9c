package feedblocks

import cards.CardContent

/**
 * The header row of a section of a feed: the home feed's newspapers or RSS (articles) section,
 * My Library's downloaded issues or saved articles. It is drawn as a section header (view type 18).
 */
open class SectionContent(val type: Type) : CardContent {

    enum class Type {
        NEWSPAPER,
        RSS,

        /** My Library's downloaded issues. */
        DOWNLOADED,

        /** My Library's saved articles. */
        BOOKMARKS
    }

    override fun getLabel(): String? = null

    override fun getItemId(): Long = TYPE * 100L + type.ordinal

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE: Int = 18
    }
}
