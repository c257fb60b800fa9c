package app.profile

import android.view.View
import listeners.CommentListener

/**
 * Kind 0 opens settings. Every other kind reports the comment toggle as on.
 */
class SettingsClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileFragment).onAction(ProfileAction.OpenSettings)
            else -> (target as CommentListener).onToggled(true)
        }
    }
}
