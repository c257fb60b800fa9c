package monitor

/** A monitor: a topic whose articles feed.MonitorFeed pages through, by its [id], under its [title]. */
class Monitor(@JvmField val id: Long, @JvmField val title: String?)
