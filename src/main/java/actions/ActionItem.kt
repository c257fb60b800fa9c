package actions

/** An action menu entry ([app.menu.ActionItem]) as the listeners of its choice see it. */
interface ActionItem {
    /** Told when the user confirms the entry's action. */
    fun interface ConfirmListener {
        fun onConfirm()
    }
}
