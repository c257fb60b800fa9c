package readingmap

import android.os.SystemClock
import mapdata.ReadingMapData
import mapdata.ReadingMapSource

/**
 * Records what the reader shows while the reader screen runs. [setData] starts a new map,
 * [commit] stores the current one with the active time spent on it; paused time is not counted.
 */
class ReadingMapSession(val source: ReadingMapSource, val storage: ReadingMapStorage) {

    /** The map being recorded, or null before the first [setData]. */
    var currentData: ReadingMapData? = null
        private set

    private var activeSince = 0L
    private var activeMillis = 0L
    private var running = false
    private var stopped = false

    fun setData(data: ReadingMapData) {
        currentData = data
        activeMillis = 0L
        if (running) {
            activeSince = SystemClock.elapsedRealtime()
        }
    }

    /** Stores the current map with the active time so far. */
    fun commit() {
        val data = currentData ?: return
        storage.add(ReadingMapStorage.Record(source, data, elapsed()))
    }

    fun pause() {
        if (running) {
            activeMillis += SystemClock.elapsedRealtime() - activeSince
            running = false
        }
    }

    fun resume() {
        if (!running && !stopped) {
            activeSince = SystemClock.elapsedRealtime()
            running = true
        }
    }

    /** Ends the session; later resume calls do nothing. */
    fun stop() {
        pause()
        stopped = true
    }

    private fun elapsed(): Long =
        activeMillis + if (running) SystemClock.elapsedRealtime() - activeSince else 0L
}
