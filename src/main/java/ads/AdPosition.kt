package ads

/**
 * Where an ad sits on its screen: TOPFIXED in a holder above the list, TOP as the list's first
 * row, INLINE as a row among the content, BOTTOM in a holder below the list.
 */
enum class AdPosition {
    TOPFIXED,
    TOP,
    INLINE,
    BOTTOM
}
