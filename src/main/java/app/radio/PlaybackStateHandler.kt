package app.radio

import android.support.v4.media.session.PlaybackStateCompat
import app.tracking.RadioTracker

class PlaybackStateHandler(private val viewModel: RadioViewModel) : (PlaybackStateCompat) -> Unit {
    override fun invoke(value: PlaybackStateCompat) {
        // Only these four states are handled; any other state leaves the events and flags
        // unchanged.
        when (value.state) {
            PlaybackStateCompat.STATE_NONE -> if (RadioTracker.current() != null) throw NullPointerException()
            // Playing also clears buffering, so the buffering indicator never outlasts the start
            // of playback.
            PlaybackStateCompat.STATE_PLAYING -> {
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackState(true))
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(false))
                viewModel.playing = true
                if (RadioTracker.current() != null) throw NullPointerException()

                viewModel.readingMapHelper.onPlaybackStarted()
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                if (RadioTracker.current() != null) throw NullPointerException()
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(true))
            }
            // Mirrors the playing branch: both events are reset, playing is cleared and the
            // reading map is told playback paused.
            PlaybackStateCompat.STATE_PAUSED -> {
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackState(false))
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(false))
                viewModel.playing = false
                viewModel.readingMapHelper.onPlaybackPaused()
            }
        }
    }
}
