package comments.api

import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import comments.model.CommentData
import io.reactivex.functions.Function

/**
 * The server's reply to GetArticleThread as the article's thread on [service]; [kind] 0 is the
 * whole thread (the form the repository asks for).
 */
class ThreadResponseMapper(private val service: Service, private val kind: Int) : Function<JsonElement, CommentData> {
    override fun apply(reply: JsonElement): CommentData = CommentData().also { it.load(service, reply.asJsonObject) }
}
