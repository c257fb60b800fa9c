package app.toolbar

/** The model My Library's toolbar actions act on (mylibrary.ToolbarActionsView binds it). */
typealias ToolbarActionsModel = app.catalog3.VmModel
