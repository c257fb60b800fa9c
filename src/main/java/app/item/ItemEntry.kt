/*
 * Pairs an IssueItem with a single read-only boolean flag.
 */
package app.item

import app.dispatch.IssueItem

internal class ItemEntry(val item: IssueItem, val flag: Boolean)
