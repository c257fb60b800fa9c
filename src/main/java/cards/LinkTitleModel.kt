package cards

/**
 * A title row that links to the rest of its list: [text] is shown, its action opens the section
 * [sectionId] (at page [pageId]); [hidden] hides the action.
 */
class LinkTitleModel(
    type: Int,
    @JvmField val text: String?,
    @JvmField val hidden: Boolean,
    @JvmField val sectionId: String?,
    @JvmField val pageId: String?
) : TitleModel(type) {
    override fun getLabel(): String? = text
}
