/*
 * Adapts a source object into RxJava Consumer and Function callbacks, with the arity field
 * choosing the behaviour. As a Function, arity 0 joins a base URL from a JSON response with the
 * source string, arity 1 turns an articles page into a Single and updates a MonitorFeed's paging
 * state, and other arities call the source lambda and cast the result to AccessStatus. As a
 * Consumer, arities 0 to 3 forward the value to the source lambda, and other arities publish a
 * bitmap event on a RadioViewModel. Each arity must be paired with the matching source type, or
 * the casts throw ClassCastException.
 */
package app.catalog

import android.graphics.Bitmap
import app.radio.RadioUiEvent
import app.radio.RadioViewModel
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.google.gson.JsonElement
import feed.MonitorFeed
import logging.Log2
import pk.AccessStatus
import vp.ArticleEnd
import io.reactivex.Single
import java.io.IOException
import java.util.ArrayList

class ArticleResponseMapper(val source: Any?, val arity: Int) : Consumer<Any?>,
    Function<Any, Any> {

    override fun accept(arg: Any?) {
        if (arity in 0..3) {
            (source as ((Any?) -> Any?))(arg)
        } else {
            val viewModel = source as RadioViewModel
            val bitmap = arg as Bitmap
            viewModel.emitUiEvent(RadioUiEvent.BitmapReady(bitmap))
        }
    }

    override fun apply(arg: Any): Any {
        when (arity) {
            0 -> {
                val url = source as String
                val array = arg as com.google.gson.JsonElement
                return try {
                    // With a "url" field of h and a source of p, the result is "h/p". Any failure,
                    // such as a missing "url" field, is logged and yields an empty string.
                    return String.format("%s/%s", array.asJsonObject.get("url").asString, url)
                } catch (ex: Exception) {
                    Log2.d(ex)
                    ""
                }
            }
            1 -> {
                val monitorFeed = source as MonitorFeed
                val result = arg as com.google.gson.JsonElement

                val jsonObject = result.asJsonObject
                if (jsonObject.has("Articles")) {
                    val articles = jsonObject.get("Articles")
                    if (articles.isJsonArray) {
                        val articlesArray = articles.asJsonArray

                        // An empty page marks the feed as ended and emits a one-item list holding
                        // an ArticleEnd marker instead of parsing anything.
                        if (articlesArray.size() == 0) {
                            monitorFeed.endReached = true

                            val io = ArrayList<ArticleEnd>()
                            io.add(ArticleEnd())
                            return Single.just(io)
                        }

                        // The token is stored before parsing so the next page request continues
                        // from here. A missing "Token" field throws at this point.
                        monitorFeed.pageToken = jsonObject.get("Token").asString
                        return monitorFeed.parseArray(articlesArray)
                    }
                }
                // Reached when "Articles" is absent or is not an array.
                return Single.error<Any>(IOException("Something went wrong"))
            }
            else -> return (source as ((Any?) -> Any?))(arg) as AccessStatus
        }
    }
}
