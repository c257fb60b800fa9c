/*
 * Playback updates that RadioViewModel sends through a conflated channel, where an unread event is
 * replaced by the next one. TimelineState defaults to enabled, and every sender in this code uses
 * that default.
 */
package app.radio

import com.evsanor.pressreader.android.radio.events.ActionEvent

sealed interface PlaybackEvent {
    data class ArticleChanged(val event: ActionEvent) : app.radio.PlaybackEvent
    data class TimelineState(val isEnabled: Boolean = true) : app.radio.PlaybackEvent
    data class PlaybackState(val isPlaying: Boolean) : app.radio.PlaybackEvent
    data class Buffering(val isBuffering: Boolean) : app.radio.PlaybackEvent
    data class Duration(val value: Int) : app.radio.PlaybackEvent
    data class PlaybackRateChanged(val value: Int) : app.radio.PlaybackEvent
}
