package publications.hub

/** Before the first search the list loads the image addresses of the active service (LoadUrlsRunnable). */
typealias LoadCredentialsRunnable = LoadUrlsRunnable
