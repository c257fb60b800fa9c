package menu

/** The publication screens' name for an action menu entry. */
typealias ActionItem = app.menu.ActionItem
