package cards

/** A feed row about articles that is drawn differently when the reader has full access. */
interface ArticleViewModel : CardContent {
    val isFullAccess: Boolean
}
