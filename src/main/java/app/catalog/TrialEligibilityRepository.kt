package app.catalog

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

/**
 * Serves as a repository layer for trial eligibility,
 * provides the following functionality:
 *
 *  1. retrieves and parses eligibility from subscriptions/trial/eligibility
 *  2. stores the parsed response in the service state.
 *
 */
class TrialEligibilityRepository(val serviceManager: ServiceManager) {

    /**
     * Provides the trial eligibility of the current service from subscriptions/trial/eligibility.
     * Populates the service's trial eligibility field with this response.
     */
    fun fetchEligibility(): Single<TrialEligibilityResponse> {
        return fetchEligibilityFor(serviceManager.currentService())
    }

    /** [fetchEligibility], as a trial availability request loads it. */
    fun load(): Single<TrialEligibilityResponse> = fetchEligibility()

    /** [fetchEligibilityFor] the given service, as a trial manager's service loads it. */
    fun load(service: Service?): Single<TrialEligibilityResponse> = fetchEligibilityFor(service)

    fun fetchEligibilityFor(service: Service?): Single<TrialEligibilityResponse> {
        // Any failure, network or parse, becomes an empty default response, so subscribers never
        // see an error.
        return ApiRequest(service, "subscriptions/trial/eligibility")
            .get()
            .map(TrialEligibilityParser(service))
            .onErrorReturnItem(TrialEligibilityResponse())
    }

    /**
     * Parsing also writes the result into the given service. A null service only parses.
     */
    private class TrialEligibilityParser(private val service: Service?) :
        (JsonElement) -> TrialEligibilityResponse {

        override fun invoke(jsonElement: JsonElement): TrialEligibilityResponse {
            val response = Gson().fromJson(jsonElement, TrialEligibilityResponse::class.java)
            // The side effect happens inside map, so it runs once per successful subscription.
            service?.trialEligibility = response
            return response
        }
    }
}
