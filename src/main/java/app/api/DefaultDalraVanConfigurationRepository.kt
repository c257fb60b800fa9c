package app.api

import dalravan.DalraVanConfiguration
import dalravan.NotificationTitles
import garmelor.DalraVanConfigurationRemoteDataSource
import garmelor.DalraVanConfigurationFetch
import garmelor.NotificationTitlesFetch
import hotspot.HotspotController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import results.mapSuccess
import tasks.Runner

/**
 * The constructor registers the repository as a hotzone listener, so the controller holds this
 * instance for as long as it keeps the listener.
 */
class DefaultDalraVanConfigurationRepository(
    hotzoneController: HotspotController,
    dalraVanConfigurationRemote: DalraVanConfigurationRemoteDataSource
) :
    DalraVanConfigurationRepository {
    private val remote = dalraVanConfigurationRemote
    /**
     * Null means nothing has been fetched yet. Only the flow collectors set these fields.
     */
    private var cachedConfiguration: DalraVanConfiguration? = null
    private var cachedTitles: NotificationTitles? = null

    init {
        hotzoneController.addListener(HotzoneChangeListener(this))
    }

    // Serves the cached titles if present; otherwise fetches them and caches every successful result.
    override suspend fun getNotificationTitles(): Flow<Result<NotificationTitles>> {
        // A cache hit emits exactly one success and never calls the remote.
        return cachedTitles?.let { flowOf(Result.success(it)) } ?: Runner.run(
            NotificationTitlesFetch(
                remote
            )
        )
            .mapSuccess { it.toDomain() }
            .onEach {
                // Only successes are stored. A failure leaves the cache empty, so the next call
                // fetches again.
                it.getOrNull()?.let { cachedTitles = it }
            }
    }

    // Serves the cached configuration if present; otherwise fetches it and caches every successful result.
    override suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfiguration>> {
        return cachedConfiguration?.let { flowOf(Result.success(it)) } ?: Runner.run(
            DalraVanConfigurationFetch(
                remote
            )
        )
            .mapSuccess { it.toDomain() }
            .onEach {
                // Failed results pass through without being cached, so a later call retries the
                // remote.
                it.getOrNull()?.let { cachedConfiguration = it }
            }
    }

    /** Forgets the cached configuration and titles: the next calls fetch them again. */
    fun clearCache() {
        cachedConfiguration = null
        cachedTitles = null
    }
}
