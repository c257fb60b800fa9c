package ui

/** Which page of the issue the reader's web overlay covers: none, the cover, or the last page. */
enum class WebPageOverlay {
    NONE,
    PAGE_0,
    PAGE_N1,
}
