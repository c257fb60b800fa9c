package app.catalog

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import social.SocialProfile as Profile
import app.collections.CollectionsList as CollectionList
import io.reactivex.Single

object CatalogRepository {

    /**
     * Fetches the owner profile of a publication
     * from catalog/publications/{cid}/owner.
     *
     * @param service the service to query.
     * @param cid the publication CID.
     */
    @JvmStatic
    fun fetchOwner(service: Service, cid: String): Single<Profile> {
       // The owner JSON is mapped into a Profile by ProfileMapper.
       return ApiRequest(service, "catalog/publications/$cid/owner").get().map(::ProfileMapper)
    }

    @JvmStatic
    fun fetchProfileCollections(service: Service, cid: String): Single<CollectionList> {
        // The owner must be fetched first because collections are looked up by the owner profile's
        // id. Either failure fails the result.
        return fetchOwner(service, cid)
            .flatMap { profile ->
                CollectionsApi.fetchUserCollections(service, profile.id)
                    .map(ProfileCollectionsPair(profile))
            }
            .map(::CollectionListMapper)
    }

    /**
     * Fetches masthead info associated with the
     * publication CID from catalog/publications/{cid}/mastheads.
     *
     * @param service the service to query.
     * @param cid the publication CID.
     */
    @JvmStatic
    fun fetchMastheads(service: Service?, cid: String): Single<MastheadInfo> {
        // Unlike fetchOwner, this accepts a null service and passes it on unchanged.
        return ApiRequest(service, "catalog/publications/$cid/mastheads").get().map(::MastheadMapper)
    }
}
