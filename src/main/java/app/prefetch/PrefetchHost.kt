package app.prefetch

/** A screen model that shows thumbnails from the host the service names (get-thumbnail-urls). */
interface PrefetchHost {
    /** The thumbnail base URL; null until fetched. */
    var thumbnailUrl: String?
}
