package actions

import app.feed.ArticleItem

/** A listening feed's current item changed: [article] is the new item, [action] what led to it. */
class ActionEvent(val article: ArticleItem, val action: Action) {
    /** The same as [action]. */
    val kind: Action get() = action

    /** The same as [article]. */
    val value: ArticleItem get() = article

    /** What moved a listening feed. */
    interface Action
}

/** The feed moved forward to the next item. */
object NextAction : ActionEvent.Action

/** The feed went back to the previous item. */
object PreviousAction : ActionEvent.Action

/** The feed was asked to play its current item. */
object PlayAction : ActionEvent.Action
