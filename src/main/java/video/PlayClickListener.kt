package video

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import com.evsanor.kwongwah.android.R

/**
 * The player's play/pause button: pauses a playing media (showing the play icons again), else runs
 * start, which resumes playback.
 */
class PlayClickListener(
    private val mediaPlayer: MediaPlayer,
    private val playerView: View,
    private val start: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            (v as? ImageView)?.setImageResource(android.R.drawable.ic_media_play)
            playerView.findViewById<View>(R.id.float_play)?.visibility = View.VISIBLE
        } else {
            start()
        }
    }
}
