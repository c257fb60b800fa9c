package app.thumbnails

/**
 * The pixel size a thumbnail is requested in. Only the width is fixed; the height follows the
 * page's aspect ratio.
 */
class ThumbnailSize private constructor(val width: Int) {
    companion object {
        @JvmStatic
        fun ofWidth(width: Int): ThumbnailSize = ThumbnailSize(width)
    }
}
