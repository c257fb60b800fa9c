package menu

import navigation.AppComponentProvider

/** A menu (e.g. the main menu) whose items open the app's screens through the navigator. */
interface MenuController {
    /** The navigator the menu's items open their screens with. */
    val navigationController: AppComponentProvider
}
