package app.search

import app.ui2.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.publications.model.Section
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Loads the issue dates of one title or of several titles page by page and caches them per key.
 * A key is a service and its cid, or several cids joined with commas; each issue date comes back
 * as a [CatalogSection] holding the cid and the issue date.
 *
 * One cid is asked with [IssueDatesTask], a page ending at the oldest date already loaded; several
 * are asked with [MultipleIssueDatesTask], a page skipping the issues already loaded.
 *
 * [limit] is the page size (0 asks for all issue dates at once); a failed request is retried
 * [retries] times before the key is put in the error state. All state is changed on the main
 * thread.
 */
class CatalogLoader(val limit: Int = 20, private val retries: Int = 1) {

    /** The last state of each key. */
    val cache: MutableMap<Pair<Service, Any?>, Resource<List<CatalogSection>>> = HashMap()

    /** Keys asked to load again while a request was running; they load once it ends. */
    val pendingRefreshes: MutableMap<Pair<Service, Any?>, Boolean> = HashMap()

    private val subjects = HashMap<Pair<Service, Any?>, BehaviorSubject<Resource<List<CatalogSection>>>>()

    /** The running request of each key and the state the key had before it started. */
    private val running = HashMap<Pair<Service, Any?>, Pair<Disposable, Resource<List<CatalogSection>>>>()

    /**
     * Every state of the key from now on, starting with the cached one if there is one. The stream
     * ends on [release].
     */
    fun observe(key: Pair<Service, Any?>): Observable<Resource<List<CatalogSection>>> {
        val subject = subjects.getOrPut(key) {
            val cached = cache[key]
            if (cached != null) BehaviorSubject.createDefault(cached) else BehaviorSubject.create()
        }
        return subject.hide()
    }

    /**
     * Loads the first page of the key again, or, when more than one page is loaded, all its dates
     * at once, so the list does not shrink. While a request for the key is running the load waits
     * for it. [callback] gets the loaded or failed state.
     */
    fun load(key: Pair<Service, Any?>, callback: ((Resource<List<CatalogSection>>) -> Unit)?) {
        if (running.containsKey(key)) {
            pendingRefreshes[key] = true
            return
        }
        val cached = cache[key]
        val loadedCount = cached?.data?.size ?: 0
        request(key, cached, callback, emptyList(), loadedCount <= limit, null, 0)
    }

    /** Loads the first page of the key ([load]) and gives its states from now on ([observe]). */
    fun load(key: Pair<Service, Any?>): Observable<Resource<List<CatalogSection>>> =
        observe(key).also { load(key, null) }

    /**
     * Loads the page after the dates loaded so far. Does nothing while a request for the key runs
     * or when the last page is already loaded.
     */
    fun loadNext(key: Pair<Service, Any?>) {
        val cached = cache[key]
        if (running.containsKey(key) || cached !is Resource.SuccessResource || !cached.hasMore) {
            return
        }
        val loaded = cached.data
        val single = cids(key).size == 1
        val endDate = if (single) loaded.mapNotNull { it.latestIssueDate }.minOrNull() else null
        request(key, cached, null, loaded, true, endDate, if (single) 0 else loaded.size)
    }

    /** True when the dates of the key are loaded and no request for it is running. */
    fun isAvailable(key: Pair<Service, Any?>): Boolean {
        return cache[key] is Resource.Success<*> && !running.containsKey(key)
    }

    /** Stops the running requests; their keys go back to the state they had before. */
    fun cancel() {
        pendingRefreshes.clear()
        val stopped = HashMap(running)
        running.clear()
        for ((key, value) in stopped) {
            value.first.dispose()
            publish(key, value.second)
        }
    }

    /** Stops the running requests and forgets the loaded dates; observers get an empty state. */
    fun clear() {
        cancel()
        cache.clear()
        for (subject in subjects.values) {
            subject.onNext(Resource.EmptyResource())
        }
    }

    /** Clears the loader and ends the streams given by [observe]. */
    fun release() {
        clear()
        for (subject in subjects.values) {
            subject.onComplete()
        }
        subjects.clear()
    }

    private fun cids(key: Pair<Service, Any?>): List<String> {
        val query = key.second as? String ?: return emptyList()
        return query.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Asks one page and appends its new dates to [loaded]. A page as long as the limit means more
     * may follow.
     */
    private fun request(
        key: Pair<Service, Any?>,
        previous: Resource<List<CatalogSection>>?,
        callback: ((Resource<List<CatalogSection>>) -> Unit)?,
        loaded: List<CatalogSection>,
        useLimit: Boolean,
        endDate: Date?,
        skip: Int
    ) {
        val before = previous ?: Resource.EmptyResource()
        val cids = cids(key)
        if (cids.isEmpty()) {
            val empty = Resource.SuccessResource(emptyList<CatalogSection>(), false)
            publish(key, empty)
            callback?.invoke(empty)
            return
        }
        val end = Ref.ObjectRef<Date?>()
        end.element = endDate
        val task = if (cids.size == 1) {
            IssueDatesTask(cids, key, useLimit, this, end)
        } else {
            MultipleIssueDatesTask(cids, end, useLimit, this, skip, key)
        }
        publish(key, before.toLoading(loaded.isNotEmpty()))
        // The cids are known, so the key's second part is the query text.
        @Suppress("UNCHECKED_CAST") val sectionKey = key as Pair<Service, Section>
        // The loaded or failed state goes to the key's observers and to the caller.
        val deliver: (Resource<List<CatalogSection>>) -> Unit = { state ->
            publish(key, state)
            callback?.invoke(state)
        }
        val disposable = Single.fromCallable(task)
            .retry(retries.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                running.remove(key)
                val dates = merge(key.first, cids, loaded, page)
                // A full page that brought nothing new (only the end date again) is the last one.
                val hasMore = useLimit && limit > 0 && page.size >= limit && dates.size > loaded.size
                // A page without a new date hands on the list loaded before, as it is.
                CatalogCacheUpdater(this, sectionKey, loaded, Resource.SuccessResource(loaded, hasMore), deliver)
                    .invoke(if (dates.size > loaded.size) dates else loaded)
            }, { error ->
                running.remove(key)
                CatalogErrorHandler(before, this, sectionKey, deliver).invoke(error)
            })
        if (!disposable.isDisposed) {
            running[key] = Pair(disposable, before)
        }
    }

    /** [loaded] followed by the dates of [page] not in it yet (the end date itself comes again). */
    private fun merge(
        service: Service,
        cids: List<String>,
        loaded: List<CatalogSection>,
        page: List<IssueDateInfo>
    ): List<CatalogSection> {
        val known = loaded.map { Pair(it.cid, it.latestIssueDate) }.toHashSet()
        val result = ArrayList(loaded)
        for (info in page) {
            // A date without a cid attribute belongs to the only cid asked.
            val cid = info.cid ?: cids.singleOrNull()
            if (known.add(Pair(cid, info.date))) {
                result.add(toSection(service, cid, info))
            }
        }
        return result
    }

    private fun toSection(service: Service, cid: String?, info: IssueDateInfo): CatalogSection {
        val section = CatalogSection()
        section.cid = cid
        section.issueDate = info.date
        section.latestIssueDate = info.date
        section.issueVersion = info.issueVersion
        section.expungeId = info.expungeVersion
        section.serviceName = service.name
        section.serviceId = service.id
        section.services.add(service)
        return section
    }

    private fun publish(key: Pair<Service, Any?>, state: Resource<List<CatalogSection>>) {
        cache[key] = state
        subjects[key]?.onNext(state)
    }
}
