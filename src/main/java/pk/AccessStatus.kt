package pk

/**
 * What the reader may do with an issue (read it, buy it), as an order screen's access check
 * answers it. No screen in the build checks access this way: app.catalog.ArticleResponseMapper's
 * last kind only casts the answer of the function it wraps to this type.
 */
class AccessStatus
