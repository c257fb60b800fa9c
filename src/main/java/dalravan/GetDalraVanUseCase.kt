package dalravan

import app.api.DalraVanConfigurationRepository
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow

/**
 * The active sponsorship of the current service: the repository's configuration while it is
 * active. The repository is asked for when the use case runs; one that cannot be built (no REST
 * address known yet) gives a failed result.
 */
class GetDalraVanUseCase(private val repository: Provider<DalraVanConfigurationRepository>) {
    suspend fun execute(): Flow<Result<DalraVanConfiguration>> =
        flow { emitAll(repository.get().getDalraVanConfiguration()) }
            .catch { emit(Result.failure(it)) }
            .filter { it.getOrNull()?.isActive != false }

    /** [execute] under the name the hub's sponsorship section calls. */
    suspend fun getDalraVan(): Flow<Result<DalraVanConfiguration>> = execute()
}
