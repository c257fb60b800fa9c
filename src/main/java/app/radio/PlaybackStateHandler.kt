/*
 * Turns media session playback states into view model updates. Playing and paused both clear
 * buffering, set the playing flag that PlayPause reads, emit a PlaybackState event and notify the
 * reading map helper. Buffering only emits Buffering(true) and leaves playing as it was.
 * STATE_NONE and any state not listed, such as stopped, are ignored.
 */
package app.radio

import android.support.v4.media.session.PlaybackStateCompat

class PlaybackStateHandler(private val viewModel: RadioViewModel) : (PlaybackStateCompat) -> Unit {
    override fun invoke(value: PlaybackStateCompat) {
        when (value.state) {
            PlaybackStateCompat.STATE_NONE -> Unit
            PlaybackStateCompat.STATE_PLAYING -> {
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackState(true))
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(false))
                viewModel.playing = true
                viewModel.readingMapHelper.onPlaybackStarted()
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(true))
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackState(false))
                viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Buffering(false))
                viewModel.playing = false
                viewModel.readingMapHelper.onPlaybackPaused()
            }
        }
    }
}
