package feedmodel

/** The menu in a home feed section's header. */
class HeaderMenu {

    /** Which section the menu belongs to: the newspapers or the RSS channels. */
    enum class MenuType {
        NEWSPAPER,
        RSS,
    }
}
