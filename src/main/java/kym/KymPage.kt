package kym

/** The app screens that show a KYM web page in their header. */
enum class KymPage {
    HOME,

    /** My Library. */
    LIBRARY,
}
