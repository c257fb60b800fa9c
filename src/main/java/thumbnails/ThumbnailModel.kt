package thumbnails

/** The order screen's name for the issue thumbnail's model. */
typealias ThumbnailModel = app.thumbnail.ThumbnailModel
