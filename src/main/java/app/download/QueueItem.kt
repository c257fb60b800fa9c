/*
 * Wraps the IssueItem that DownloadConsumer kind 0 reads to post its availability notification.
 */
package app.download

import app.dispatch.IssueItem

class QueueItem(val item: IssueItem)
