package feed

/** The section of a home feed header menu (the newspapers or the RSS channels). */
typealias ItemType = feedmodel.HeaderMenu.MenuType
