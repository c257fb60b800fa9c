package events

/** Posted when the download of an issue ([cid], [date]) completed. */
class DownloadCompletedEvent(val cid: String?, val date: String?)
