package app.userbundles

/** A bundle the user holds, under the name the bundle catalog's merge uses. */
typealias UserBundle = app.bundles.UserBundle
