package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps each success of the flow with a suspending [transform]; a failure, or a transform that throws, passes on as a failure. */
fun <T, R> Flow<Result<T>>.mapResult(transform: suspend (T) -> R): Flow<Result<R>> =
    map { result -> result.fold({ runCatching { transform(it) } }, { Result.failure(it) }) }
