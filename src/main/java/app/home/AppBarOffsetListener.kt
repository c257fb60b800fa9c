package app.home

/** The home toolbar's title follows the app bar's collapse (ToolbarTitleOffsetListener). */
typealias AppBarOffsetListener = ToolbarTitleOffsetListener
