package cards

/** A title row of a list (a preview's heading); [type] is the kind of list it heads. */
open class TitleModel(@JvmField val type: Int) : CardContent {
    override fun getLabel(): String? = null

    override fun getItemId(): Long = type.toLong()

    override fun getType(): Int = 15
}
