package cards

/**
 * The header row of a section of the home feed: the newspapers section or the RSS (articles)
 * section. It is drawn as a section header (view type 18).
 */
open class SectionContent(val type: Type) : CardContent {

    enum class Type {
        NEWSPAPER,
        RSS
    }

    override fun getLabel(): String? = null

    override fun getItemId(): Long = TYPE * 100L + type.ordinal

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE: Int = 18
    }
}
