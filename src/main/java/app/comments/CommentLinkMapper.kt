package app.comments

import com.google.gson.JsonElement
import io.reactivex.functions.Function
import logging.Log2

/**
 * A comment's link from its article's direct link reply: the reply's "url" and the comment's
 * [linkId] joined with one slash, or an empty string when the reply has no url. (The comment-link
 * kind of app.catalog.ArticleResponseMapper, which waits out of the build for the radio's types.)
 */
class CommentLinkMapper(private val linkId: String?) : Function<JsonElement, String> {
    override fun apply(reply: JsonElement): String = try {
        String.format("%s/%s", reply.asJsonObject.get("url").asString, linkId)
    } catch (ex: Exception) {
        Log2.d(ex)
        ""
    }
}
