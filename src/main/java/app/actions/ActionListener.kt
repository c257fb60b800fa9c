package app.actions

/** The menu entries' listener under the radio's name. */
typealias ActionListener = app.menu.ActionItem.ActionListener
