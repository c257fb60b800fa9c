package app.dialogs

/** A menu or dialog of the reader that its actions close ([ui.ActionMenuPopup] is one). */
interface DismissibleDialog {
    fun dismiss()
}
