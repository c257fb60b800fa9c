package ads

/** The screen an ad slot belongs to. */
enum class AdScreen {
    HOME,

    /** The publications hub. */
    EXPLORE,

    /** My Library (its downloaded issues). */
    DOWNLOADED
}
