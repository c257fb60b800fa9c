package readingmap

import mapdata.ReadingMapData
import mapdata.ReadingMapSource

/**
 * Keeps the reading maps that sessions have committed, with where they came from and how long the
 * reader spent, until they are taken for sending.
 */
class ReadingMapStorage {

    class Record(val source: ReadingMapSource, val data: ReadingMapData, val durationMillis: Long)

    private val records = ArrayList<Record>()

    @Synchronized
    fun add(record: Record) {
        records.add(record)
    }

    /** Hands over every stored record and forgets them. */
    @Synchronized
    fun takeAll(): List<Record> {
        val taken = ArrayList(records)
        records.clear()
        return taken
    }
}
