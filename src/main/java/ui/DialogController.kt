package ui

/** A dialog whose state changes (shown, dismissed) are told to a listener. */
interface DialogController {
    fun interface StateListener {
        fun onDialogStateChanged(state: Int)
    }
}
