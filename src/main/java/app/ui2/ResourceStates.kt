package app.ui2

/**
 * Checks on [Resource] states, null-safe so they can take a LiveData or subject value directly,
 * and the merging of two resources into one.
 */
object ResourceStates {

    /** True when nothing is loaded or requested yet; a missing value counts as empty. */
    fun isEmpty(resource: Resource<*>?): Boolean = resource == null || resource is Resource.EmptyResource<*>

    /** True while a load is running. */
    fun isLoading(resource: Resource<*>?): Boolean = resource is Resource.Loading<*>

    /** True when the last load failed. */
    fun isError(resource: Resource<*>?): Boolean = resource is Resource.Error<*>

    /** True when the data is loaded. */
    fun isSuccess(resource: Resource<*>?): Boolean = resource is Resource.Success<*>

    /** Same as [isSuccess]. */
    fun isSuccessful(resource: Resource<*>?): Boolean = isSuccess(resource)

    /** Same as [isSuccess]. */
    fun isLoaded(resource: Resource<*>?): Boolean = isSuccess(resource)

    /** True when a load has finished, with data or with an error. */
    fun isDone(resource: Resource<*>?): Boolean = isSuccess(resource) || isError(resource)

    /** True when a new load should start: nothing is loaded yet or the last load failed. */
    fun isReloadable(resource: Resource<*>?): Boolean = isEmpty(resource) || isError(resource)

    /** The data held by [resource], or null. */
    fun <T> data(resource: Resource<T>?): T? = resource?.data

    /** Same as [data]. */
    fun <T> getData(resource: Resource<T>?): T? = data(resource)

    /**
     * One resource for both values. Empty wins over loading and loading over error, so a
     * half-loaded pair never shows an error early; only two successes give the pair.
     */
    fun <A, B> combine(a: Resource<A>, b: Resource<B>): Resource<Pair<A, B>> {
        if (a is Resource.EmptyResource || b is Resource.EmptyResource) {
            return Resource.EmptyResource()
        }
        if (a is Resource.Loading || b is Resource.Loading) {
            val first = a.data
            val second = b.data
            // Data kept from an earlier load is kept as a pair only when both sides have it.
            return Resource.LoadingResource(if (first != null && second != null) Pair(first, second) else null)
        }
        if (a is Resource.Error || b is Resource.Error) {
            return Resource.ErrorResource(
                message = mergeErrorMessage(a, b),
                showLoader = (a as? Resource.Error<*>)?.retryable == true || (b as? Resource.Error<*>)?.retryable == true,
                error = mergeError(a, b)
            )
        }
        a as Resource.Success<A>
        b as Resource.Success<B>
        return Resource.SuccessResource(Pair(a.data, b.data), false)
    }

    /** The cause of the first failed resource of the two, or null. */
    fun mergeError(a: Resource<*>, b: Resource<*>): Throwable? =
        (a as? Resource.ErrorResource<*>)?.error ?: (b as? Resource.ErrorResource<*>)?.error

    /**
     * The messages of the failed resources, each distinct non-blank message once, joined by a
     * line break; empty when neither has a message.
     */
    fun mergeErrorMessage(a: Resource<*>, b: Resource<*>): String =
        listOfNotNull((a as? Resource.Error<*>)?.message, (b as? Resource.Error<*>)?.message)
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString("\n")
}
