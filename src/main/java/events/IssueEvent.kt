package events

import app.dispatch.IssueItem

/** Something happened to an issue in the reader; posted on the event bus. */
class IssueEvent(@JvmField val issue: IssueItem?, @JvmField val type: Type) {
    enum class Type {
        IS_OPENED,
    }
}
