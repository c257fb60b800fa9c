package menu

import navigation.AppComponentProvider

/** The app's main menu (the home screen's toolbar entries): home and the account open through the navigator. */
class MainMenuController(override val navigationController: AppComponentProvider) : MenuController
