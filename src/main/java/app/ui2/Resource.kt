package app.ui2

/**
 * Load state of a piece of data: nothing requested yet ([EmptyResource]), loading
 * ([LoadingResource]), loaded ([SuccessResource]) or failed ([ErrorResource]).
 *
 * The short names [Success], [Loading] and [Error] are the same states: every success is a
 * [SuccessResource], and `Resource.Success(data, hasMore)`, `Resource.Loading()` and
 * `Resource.Error(message, retryable)` build the long-named classes.
 */
sealed class Resource<out T> {

    /** The data this state holds; loading and error states may keep the data of the last load. */
    abstract val data: T?

    /** Same as [data]. */
    fun data(): T? = data

    /** True when more pages can be loaded after this data. */
    open val hasMore: Boolean
        get() = false

    /** True while a load is running. */
    val isLoading: Boolean
        get() = this is LoadingResource<*>

    /** The same state holding [data] instead; an empty state stays empty and holds nothing. */
    fun <R> withData(data: R): Resource<R> = when (this) {
        is EmptyResource -> EmptyResource()
        is LoadingResource -> LoadingResource(data, isLoadingMore)
        is SuccessResource -> SuccessResource(data, hasMore)
        is ErrorResource -> ErrorResource(message, showLoader, data, hasMore, error)
    }

    /** A loading state that keeps the current data, so it stays visible while the load runs. */
    fun toLoading(isLoadingMore: Boolean = false): LoadingResource<T> =
        LoadingResource(data, isLoadingMore)

    /** Same as [toLoading]; `isPagedLoading` marks the load of a further page. */
    fun toLoading(isPagedLoading: Boolean?): LoadingResource<T> =
        toLoading(isLoadingMore = isPagedLoading == true)

    /** Same as [toLoading] without arguments: the loading state that follows this one. */
    fun from(): LoadingResource<T> = toLoading()

    /** A success holding [data], with no further pages. */
    fun <R> toSuccess(data: R): SuccessResource<R> = SuccessResource(data, false)

    /**
     * An error with [message] that keeps [data] (by default the current data). [showLoader] marks
     * an error the user can retry from the status view.
     */
    fun withError(
        message: String,
        showLoader: Boolean,
        data: @UnsafeVariance T? = this.data,
        hasMore: Boolean = false
    ): ErrorResource<T> = ErrorResource(message, showLoader, data, hasMore)

    /** Same as [withError]. */
    fun error(message: String, showLoader: Boolean, data: @UnsafeVariance T?, hasMore: Boolean): ErrorResource<T> =
        withError(message, showLoader, data, hasMore)

    /** Same as [withError] with the current data. */
    fun toError(message: String, showLoader: Boolean): ErrorResource<T> = withError(message, showLoader)

    /** Same as [toError]. */
    fun copyWith(message: String, showLoader: Boolean): ErrorResource<T> = toError(message, showLoader)

    /** Any successful state; `is Resource.Success` matches every [SuccessResource]. */
    sealed class Success<out T> : Resource<T>() {
        abstract override val data: T
    }

    /** Any loading state; `is Resource.Loading` matches every [LoadingResource]. */
    sealed class Loading<out T> : Resource<T>()

    /** Any failed state; `is Resource.Error` matches every [ErrorResource]. */
    sealed class Error<out T> : Resource<T>() {
        abstract val message: String
        abstract val retryable: Boolean
    }

    /** Nothing requested yet. All empty states are equal. */
    class EmptyResource<out T> : Resource<T>() {
        override val data: T?
            get() = null

        override fun equals(other: Any?): Boolean = other is EmptyResource<*>

        override fun hashCode(): Int = 0

        override fun toString(): String = "EmptyResource"
    }

    /**
     * A running load, optionally keeping the data of the previous load. Two loading states are
     * equal only when they are the same instance, so callers can keep one as the token of their
     * request and check that it is still current when the result arrives.
     */
    class LoadingResource<out T>(
        override val data: T? = null,
        val isLoadingMore: Boolean = false
    ) : Loading<T>() {
        override fun toString(): String = "LoadingResource(data=$data, isLoadingMore=$isLoadingMore)"
    }

    /** Loaded data; [hasMore] is true when a further page can be loaded. */
    data class SuccessResource<out T>(
        override val data: T,
        override val hasMore: Boolean
    ) : Success<T>()

    /**
     * A failed load: the [message] to show, whether the loader/retry control is shown
     * ([showLoader], also read as [retryable]), the data kept from before and the cause.
     */
    data class ErrorResource<out T>(
        override val message: String,
        val showLoader: Boolean = false,
        override val data: T? = null,
        override val hasMore: Boolean = false,
        val error: Throwable? = null
    ) : Error<T>() {

        /** An error for [error], shown with [message]. */
        constructor(error: Throwable?, message: String) : this(message, false, null, false, error)

        override val retryable: Boolean
            get() = showLoader
    }

    companion object {

        /** Builds a [SuccessResource]. */
        fun <T> Success(data: T, hasMore: Boolean): SuccessResource<T> = SuccessResource(data, hasMore)

        /** Builds a [LoadingResource] without data. */
        fun <T> Loading(): LoadingResource<T> = LoadingResource()

        /** Builds an [ErrorResource]. */
        fun <T> Error(message: String, retryable: Boolean): ErrorResource<T> = ErrorResource(message, retryable)

        /**
         * Copies [resource] into a new instance of the same state, in the call shape of a Kotlin
         * `copy` with default arguments: bit 1 of [mask] keeps the current data instead of [data],
         * bit 2 keeps the current flag (hasMore, isLoadingMore for loading) instead of [hasMore].
         * [marker] is not used.
         */
        @JvmStatic
        fun <T> copyWithDefaults(resource: Resource<T>, data: T?, hasMore: Boolean, mask: Int, marker: Any?): Resource<T> {
            val newData = if ((mask and 1) != 0) resource.data else data
            return when (resource) {
                is EmptyResource -> EmptyResource()
                is LoadingResource -> LoadingResource(newData, if ((mask and 2) != 0) resource.isLoadingMore else hasMore)
                is SuccessResource -> {
                    @Suppress("UNCHECKED_CAST")
                    SuccessResource(newData as T, if ((mask and 2) != 0) resource.hasMore else hasMore)
                }
                is ErrorResource -> resource.copy(data = newData, hasMore = if ((mask and 2) != 0) resource.hasMore else hasMore)
            }
        }
    }
}

/** True when this is a loaded state. */
fun Resource<*>?.isSuccess(): Boolean = ResourceStates.isSuccess(this)

/** True when this is a failed state. */
fun Resource<*>?.isError(): Boolean = ResourceStates.isError(this)

/** True while a load is running. */
fun Resource<*>?.isLoading(): Boolean = ResourceStates.isLoading(this)

/** A loading state that keeps the current data; a missing state becomes loading without data. */
fun <T> Resource<T>?.loadingState(): Resource<T> = this?.toLoading() ?: Resource.LoadingResource()

/** True when nothing is loaded yet or the last load failed, so a new load should start. */
fun Resource<*>?.isIdleOrRetriable(): Boolean = ResourceStates.isReloadable(this)
