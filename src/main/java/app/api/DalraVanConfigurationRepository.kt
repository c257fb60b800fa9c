package app.api

import dalravan.DalraVanConfiguration
import dalravan.NotificationTitles
import kotlinx.coroutines.flow.Flow

/** The sponsorship (DalraVan) configuration and notification titles of the current service. */
interface DalraVanConfigurationRepository {
    suspend fun getNotificationTitles(): Flow<Result<NotificationTitles>>

    suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfiguration>>
}
