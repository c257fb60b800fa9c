package app.popup2

/** The base of the popup host under the name PopupFragment uses: the one base fragment. */
typealias BaseFragment = fragments.BaseFragment

/** The base of the screens shown in popups (the external sign-in): the one base fragment. */
typealias BasePopupFragment = fragments.BaseFragment
