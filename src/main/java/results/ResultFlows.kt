package results

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps each success of the flow; a failure, or a mapping that throws, passes on as a failure. */
fun <T, R> Flow<Result<T>>.mapSuccess(transform: (T) -> R): Flow<Result<R>> = map { it.mapCatching(transform) }
