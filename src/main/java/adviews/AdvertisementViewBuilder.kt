package adviews

/** My Library's name for the builder of ad holders. */
typealias AdvertisementViewBuilder = app.ads.AdvertisementViewBuilder
