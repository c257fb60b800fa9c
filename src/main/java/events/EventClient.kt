package events

import com.squareup.moshi.Moshi
import eventsapi.EventApi
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Sends tracking events for the app id [aid] to the event endpoint. Handlers register once and
 * call [send] for what they observe; a failed send is only logged.
 */
class EventClient(
    val api: EventApi,
    val moshi: Moshi,
    val aid: String,
) {
    /** Something that reports events through the client once it is registered. */
    interface Handler {
        fun attach(client: EventClient)
    }

    private val handlers = ArrayList<Handler>()

    @Synchronized
    fun register(handler: Handler) {
        handlers.add(handler)
        handler.attach(this)
    }

    fun send(name: String, properties: Map<String, String> = emptyMap()) {
        val event = TrackingEvent(name, aid, System.currentTimeMillis(), properties)
        api.send(event).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.close()
                if (!response.isSuccessful) {
                    Timber.w("Event %s was rejected: HTTP %d", name, response.code())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Timber.w(t, "Event %s was not sent", name)
            }
        })
    }
}
