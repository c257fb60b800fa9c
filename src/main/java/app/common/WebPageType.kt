package app.common

/** The web pages a publication's screens can show in their web viewer. */
enum class WebPageType { ORDER }
