package app.downloads

/**
 * The outcome of one step of a download chain, passed on to the step after it (RetryDelayFunction
 * kind 0 hands it through while failed steps are retried).
 */
open class DownloadResult
