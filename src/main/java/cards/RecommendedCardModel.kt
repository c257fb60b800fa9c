package cards

/**
 * The "recommended for you" card of the feed (block type 14). Its state says whether the reader
 * has chosen interests yet, which picks the card's copy and button.
 */
class RecommendedCardModel(val state: State) : CardContent {

    enum class State {
        NotCompleted,
        Canceled,
        Completed
    }

    override fun getLabel(): String? = null

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 14
    }
}
