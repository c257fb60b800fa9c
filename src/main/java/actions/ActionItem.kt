package actions

/**
 * An action menu entry as the sheets and the listeners of its choice see it: the entry of
 * [app.menu.ActionItem] under this package's name.
 */
open class ActionItem : app.menu.ActionItem {
    constructor() : super()

    constructor(id: Int, icon: Int, title: String?, subtitle: String?, clickListener: ActionListener?) :
        super(id, icon, title, subtitle, clickListener)

    /** Told when the user confirms the entry's action. */
    fun interface ConfirmListener {
        fun onConfirm()
    }
}
