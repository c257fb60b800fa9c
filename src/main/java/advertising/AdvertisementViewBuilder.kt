package advertising

/** The builder of the views that hold ads, under the name the publications hub imports. */
typealias AdvertisementViewBuilder = app.ads.AdvertisementViewBuilder
