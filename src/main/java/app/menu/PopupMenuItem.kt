package app.menu

/** A row of the reader's action menu ([actionmenu.ActionMenuItem]), under the name its toggles use. */
class PopupMenuItem private constructor() {

    /** What a picked row runs; [position] is the row's place in the menu. */
    fun interface Listener {
        fun onAction(position: Int)
    }
}
