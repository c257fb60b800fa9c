package menus

import cards.CardContent

/**
 * The section-menu row of the home feed (position 2: the RSS section header with its channels
 * menu). With a single channel there is nothing to pick, so the menu shows collapsed.
 */
class StickyMenuModel(var singleChannel: Boolean) : CardContent {

    override fun getLabel(): String = ""

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        /** The RSS section header block type. */
        const val TYPE = 18
    }
}
