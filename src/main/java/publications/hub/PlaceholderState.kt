/*
 * Sealed list-item type with a single empty implementation, usable as a placeholder row.
 */
package publications.hub

import core.ListItem

sealed class PlaceholderState : ListItem() {
    class PlaceholderStateImpl : PlaceholderState()
}
