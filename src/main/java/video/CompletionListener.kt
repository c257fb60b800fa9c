package video

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.BaseVideoView

/**
 * End of playback: the player shows its play icons again; a forced full-screen player is closed.
 */
class CompletionListener(private val playerView: BaseVideoView) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        playerView.findViewById<ImageView>(R.id.play)?.setImageResource(android.R.drawable.ic_media_play)
        playerView.findViewById<View>(R.id.float_play)?.visibility = View.VISIBLE
        if (playerView.mForceFullScreen) {
            playerView.cancel()
        }
    }
}
