package articles

/**
 * The container's article provider; AppInitializer creates the one instance and stores it in
 * AppContainer.articleProvider. It holds no state of its own.
 */
class ArticleProvider
