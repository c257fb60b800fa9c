package cache

/**
 * The process's in-memory cache store, one per process, handed to the service manager and
 * reached through the container.
 */
class CacheStore
