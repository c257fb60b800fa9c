/*
 * Handles a dialog click for one of two targets chosen by kind. It either closes a NewspaperView
 * and posts an IssueClosedEvent for its current item, or clears the session's dialog-shown flag
 * for a NoticeScreen.
 */
package app.listeners2

import android.content.DialogInterface
import app.di.AppContainer
import com.evsanor.pressreader.android.NewspaperView
import bus.EventBus
import events.IssueClosedEvent
import screens.NoticeScreen

class ExitDialogListener(val target:Any, val kind:Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val newspaper = target as NewspaperView
                di.cancel()
                newspaper.finish()
                EventBus.instance.post(IssueClosedEvent(newspaper.currentItem))
            }
            else -> {
                val newspaper = target as NoticeScreen
                AppContainer.instance.sessionCache.setDialogShown(false)
                // The dialog is dismissed only while the screen isn't finishing, but the shown
                // flag above is cleared either way.
                if (!newspaper.isFinishing) {
                    di.dismiss()
                }
            }
        }
    }
}
