package actions

/** The rows of an action list (the font-size sheet's) under this package's name. */
typealias ActionItemAdapter = app.actions.ActionItemAdapter
