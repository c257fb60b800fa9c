package cache

import request.Request
import request.Response
import java.util.concurrent.ConcurrentHashMap

/** A memory cache of DQ replies, by command. */
class CacheDataSource {

    /** A cached reply; [expiry] is a System.currentTimeMillis() time, and zero or less never expires. */
    class Entry(val response: Response, val expiry: Long)

    val entries: MutableMap<String, Entry> = ConcurrentHashMap()

    /** The key of a command: its service, name and body. */
    fun keyOf(request: Request): String = "${request.service.id}/${request.name}/${request.body}"
}
