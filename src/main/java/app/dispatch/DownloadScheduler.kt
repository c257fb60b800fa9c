package app.dispatch

/** The download scheduler under the name its pass (ConsumerDispatcher, kind 0) uses. */
typealias DownloadScheduler = app.download.DownloadScheduler
