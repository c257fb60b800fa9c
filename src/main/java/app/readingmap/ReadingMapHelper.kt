package app.readingmap

import android.os.SystemClock

/** Counts the time spent listening: from each playback start to the next pause or release. */
class ReadingMapHelper {
    private var startedAt = -1L
    var listenedMillis = 0L
        private set

    fun onPlaybackStarted() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
    }

    fun onPlaybackPaused() {
        if (startedAt >= 0) listenedMillis += SystemClock.elapsedRealtime() - startedAt
        startedAt = -1L
    }

    fun release() = onPlaybackPaused()
}
