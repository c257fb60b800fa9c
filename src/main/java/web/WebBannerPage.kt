package web

/** The page whose web banner a toolbar's banner view loads. */
enum class WebBannerPage { HOME, EXPLORE }
