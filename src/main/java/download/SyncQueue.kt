package download

/** The auto-delivery sync's queue of issues; the worker keeps one for its pass (it downloads the library's issues in turn). */
class SyncQueue
