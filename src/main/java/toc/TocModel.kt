package toc

import app.dispatch.IssueItem

/**
 * What the table of contents popup shows: the issue whose sections, date and masthead it lists.
 */
class TocModel(val issue: IssueItem)
