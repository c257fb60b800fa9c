package app.status

/** Where a list of publications was opened from: the home screen or the catalog. */
enum class ListOrigin { HOME, EXPLORE }
