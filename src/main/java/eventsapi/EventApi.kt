package eventsapi

import events.TrackingEvent
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The event-tracking endpoint. Its base URL is the configured endpoint, and an event is posted to
 * that URL itself.
 */
interface EventApi {
    @POST(".")
    fun send(@Body event: TrackingEvent): Call<ResponseBody>
}
