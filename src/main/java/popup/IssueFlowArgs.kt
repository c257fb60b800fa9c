package popup

import app.dispatch.IssueItem

/** The arguments of an issue's article flow: the issue it shows. */
class IssueFlowArgs(@JvmField val issue: IssueItem?)
