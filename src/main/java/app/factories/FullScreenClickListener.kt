package app.factories

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.BaseVideoView

/**
 * The player's full-screen button: a forced full-screen player is closed; any other player
 * switches between its page rect and full screen.
 */
class FullScreenClickListener(private val playerView: BaseVideoView) : View.OnClickListener {

    // The button's own icon, put back when full screen ends.
    private var inlineIcon: Drawable? = null

    override fun onClick(v: View?) {
        if (playerView.mForceFullScreen) {
            playerView.cancel()
            return
        }
        val fullScreen = !playerView.isFullScreen()
        playerView.setFullScreen(fullScreen)
        val button = v as? ImageView ?: return
        if (fullScreen) {
            inlineIcon = button.drawable
            button.setImageResource(R.drawable.am_fullscreen_collapse)
        } else if (inlineIcon != null) {
            button.setImageDrawable(inlineIcon)
        }
    }
}
