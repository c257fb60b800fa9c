/*
 * Loads the user's profile from the server, caches successful responses keyed by request, and
 * turns the response into a caller-chosen type through a ResponseMapper. requestProfile builds the
 * get-user-profile request and answers from the cache unless forceRefresh is set. Otherwise it
 * executes the request, caches a Success, syncs the account number into the Service and maps the
 * result. loadProfile maps to a UserSocialProfile and copies name and photo back into the Service,
 * while fetchProfile maps to a SparseArray with refresh always forced. Service changes are
 * persisted through ServiceStore only when a value differs.
 */
package profile

import android.util.SparseArray
import app.billing.DqDataSource
import app.ui2.UserSocialProfile
import cache.CacheDataSource
import client.DqClient
import com.evsanor.pressreader.android.core.Service
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Log2
import mapper.MapperToProfile
import mapper.MapperToSparseArray
import mapper.MapperUpdateCCData
import mapper.ResponseMapper
import request.Error
import request.Request
import request.Success
import storage.ServiceStore

class ProfileRepository(private val dqDataSource: DqDataSource,
                        private val cacheDataSource: CacheDataSource,
                        private val mapperToProfile: MapperToProfile,
                        private val mapperToSparseArray: MapperToSparseArray,
                        mapperUpdateCCData: MapperUpdateCCData) {

    /**
     * isPartnerLogin becomes additionalInfo and isLoginCase becomes forceRefresh, so a login
     * request always skips the cached entry.
     */
    fun loadProfile(service: Service, isLoginCase: Boolean, isPartnerLogin: Boolean): Single<UserSocialProfile> {
        return requestProfile(service, isPartnerLogin, isLoginCase, mapperToProfile)
                .doOnSuccess { profile: UserSocialProfile ->
                    if (service.fullName != profile.fullName
                        || service.profilePhotoUrl != profile.profilePhotoUrl
                        || service.logonName != profile.logonName) {
                        service.logonName = profile.logonName
                        service.fullName = profile.fullName
                        service.profilePhotoUrl = profile.profilePhotoUrl
                        ServiceStore.save(service)
                    }
                }
    }

    companion object {
        @JvmStatic
        fun fetchProfile(profileRepository: ProfileRepository, service: Service): Single<SparseArray<String>> {
            // Both flags are true, so the request asks for additional info and never reads the
            // cache, though a Success still overwrites the cache entry.
            return profileRepository.requestProfile(service, true, true, profileRepository.mapperToSparseArray)
        }
    }

    fun <T : Any> requestProfile(service: Service,
                           additionalInfo: Boolean,
                           forceRefresh: Boolean,
                           mapper: ResponseMapper<T>): Single<T> {
        val requestInfo = service.requestInfo()
        // The additional-info element goes into the request body only when additionalInfo is true.
        val accountNumberContent = if (additionalInfo) "<get-additional-info>1</get-additional-info>" else ""
        val request = Request(requestInfo, "get-user-profile", accountNumberContent)

        // In the cache lookup, an expiry of zero or less never expires, while a past expiry
        // removes the entry and falls through to the network.
        if (!forceRefresh) {
            val cachedEntry = cacheDataSource.entries[cacheDataSource.keyOf(request)]
            val cachedResult = if (cachedEntry == null) {
                null
            } else if (cachedEntry.expiry > 0
                && cachedEntry.expiry < System.currentTimeMillis()) {
                cacheDataSource.entries.remove(cacheDataSource.keyOf(request))
                null
            } else {
                cachedEntry.response
            }

            // A cache hit maps the stored response without touching the Service, so the
            // account-number sync below happens only for network responses.
            if (cachedResult != null) {
                return Single.fromCallable { mapper.map(cachedResult) }
            }
        }

        return DqClient.execute(dqDataSource.api, request)
            .map { response ->
                val serverResponse = when (response.result) {
                    is Success -> {
                        // successful responses are cached for one hour
                        cacheDataSource.entries[cacheDataSource.keyOf(request)] = CacheDataSource.Entry(response, System.currentTimeMillis() + 1000 * 60 * 60)
                        response.result.server
                    }
                    else -> throw (response.result as Error).error
                }

                // The cache write above happens before any of this parsing runs.
                val responseXmlElementData = serverResponse.element("account-status")
                val showPrintSubscriberPhone = responseXmlElementData.values["show-print-subscriber-phone"] == "1"
                val subscriberName = responseXmlElementData.values["print-subscriber-phone-name"]

                val accountNumberValue = serverResponse.element("account-number").text
                // A non-numeric account number is logged and leaves the value at 0, which is then
                // stored if it differs. For example, "12345" gives 12345, while "abc" gives 0.
                var accountNumber: Long = 0
                try {
                    accountNumber = accountNumberValue.toLong()
                } catch (e: NumberFormatException) {
                    Log2.log(e)
                }

                if (service.accountNumber != accountNumber) {
                    service.accountNumber = accountNumber
                    ServiceStore.save(service)
                }

                mapper.map(serverResponse)
            }
            .observeOn(Schedulers.io())
    }
}
