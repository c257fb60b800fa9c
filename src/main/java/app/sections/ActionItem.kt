package app.sections

import app.menu.ActionItem.ActionListener

/** A row of the radio's table of contents: a feed item's [title], its article [count], and whether it is the current one. */
class ActionItem(val icon: Int, val title: String?, val count: String?, val selected: Boolean, val listener: ActionListener?)
