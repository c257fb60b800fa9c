package tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Runs remote fetches for the repositories. */
object Runner {
    /** A flow of one value: the fetch's response, or the failure that stopped it. */
    fun <R> run(fetch: suspend () -> R): Flow<Result<R>> = flow { emit(runCatching { fetch() }) }
}
