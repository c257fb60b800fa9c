/*
 * Keeps the user's my-newspapers list in step between local storage and the server. Updates are
 * optimistic: UpdateMyNewspaperCallable first changes the session cache and the bookmarkDao flag
 * and posts a NewspaperEvent. Then the add or delete API call runs. If that call fails, the dao
 * flag is set back and a second event is posted. Lookups by cid first resolve a CatalogSection and
 * then take the same path.
 */
package app.catalog

import app.di.AppContainer
import bus.EventBus
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.net.ApiRequest
import events.NewspaperEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MyNewspapersRepository {
    val catalogApi = AppContainer.instance.bookmarkDao
    val preferences = AppContainer.instance.sessionCache

    /**
     * Fetches the server's list and keeps only each entry's CID; a reply that is not an array
     * gives an empty list.
     */
    fun fetchMyCids(service: Service?, language: String?): Single<List<String>> {
        val request = ApiRequest(service, "mynewspapers/GetMyNewspapers")
        request.language = language
        return request.fetch().map(CidListMapper)
    }

    fun updateMyNewspaper(service: Service?, newspaper: CatalogSection, add: Boolean): Completable {
        return UpdateMyNewspaperCallable(add, this, newspaper, service)
            .let(Completable::fromCallable)
            .andThen(ApiRequest(
                service,
                if (add) "mynewspapers/AddByCid" else "mynewspapers/DeleteMyNewspaper"
            ).addParam("cid", newspaper.cid).fetch()
                .toCompletable()
                .doOnError {
                    // Restore the local state when the server call fails
                    catalogApi.setMyNewspaper(newspaper.cid, service, !add)
                    EventBus.post(NewspaperEvent(newspaper))
                }
            )
    }

    fun setMyNewspaperByCid(service: Service?, cid: String, add: Boolean): Completable {
        // The lookup runs on the io scheduler; a cid not found locally still yields a bare
        // CatalogSection carrying that cid.
        return Single.fromCallable(NewspaperByCidCallable(this, cid))
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { newspaper ->
                updateMyNewspaper(service, newspaper, add)
            }
    }

    /** The same call as setMyNewspaperByCid. */
    fun refresh(service: Service?, cid: String, add: Boolean): Completable = setMyNewspaperByCid(service, cid, add)

    object CidListMapper : (JsonElement) -> List<String> {

        override fun invoke(result: JsonElement): List<String> {
            return run {
                if (!result.isJsonArray) emptyList() else {
                    result.asJsonArray.map { it.asJsonObject["CID"].asString }
                }
            }
        }
    }
}
