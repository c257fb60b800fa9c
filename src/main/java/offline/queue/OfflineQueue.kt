package offline.queue

import app.catalog.AbuseReasons
import app.di.AppContainer
import app.ui2.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import json.JsonHelpers
import logging.Log2
import offline.actions.AbuseReportAction
import offline.actions.ArticleVoteAction
import offline.actions.CommentVoteAction
import offline.actions.DeleteCommentAction
import offline.actions.OfflineAction
import offline.actions.PostCommentAction
import offline.store.OfflineActionStore
import java.util.Locale

/**
 * Sends the actions of the offline store to the server, in the order they were taken: when the
 * connection returns, and after an action is stored while online.
 */
object OfflineQueue {

    /** Drops the stored action [id] of [service] (sent, or taken back before it was). */
    fun remove(service: Service, id: Long) = OfflineActionStore.delete(service, id)

    /** Sends the current service's actions each time the connection comes back. */
    fun start() {
        NetworkUtils.connectionSubject.filter { it }.observeOn(Schedulers.io()).subscribe {
            try {
                AppContainer.getInstance().getServiceManager().getCurrentService()?.let { service -> send(service) }
            } catch (e: Exception) {
                // A store that can't be read now is read again when the connection next returns.
                Log2.log(e)
            }
        }
    }

    /**
     * Sends the stored actions of [service] one by one, each removed once the server took it or
     * refused it; a failed connection stops the run and keeps the rest for the next. A reply whose
     * comment was queued before it goes to the post id that comment got. Answers the post ids of
     * the comments sent, by their rows.
     */
    @Synchronized
    fun send(service: Service): Map<Long, String> {
        val posted = HashMap<Long, String>()
        for (action in OfflineActionStore.all(service)) {
            try {
                val reply = request(service, action, posted).execute().blockingGet()
                if (action is PostCommentAction) {
                    JsonHelpers.getStringOrNull(reply, null, "Id", "id")?.let { posted[action.id] = it }
                }
            } catch (refused: ResponseException) {
                Log2.log(refused)
            } catch (e: Exception) {
                Log2.log(e)
                break
            }
            remove(service, action.id)
        }
        return posted
    }

    private fun request(service: Service, action: OfflineAction, posted: Map<Long, String>): ApiRequest {
        val data = action.data
        return when (action) {
            is ArticleVoteAction, is CommentVoteAction -> ApiRequest(service, "social/vote")
                .addParam("id", action.item).addParam("vote", data.get("vote").asString)
            is DeleteCommentAction -> ApiRequest(service, "articlecomments/DeleteComment").also {
                it.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                it.body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s",
                    string(data, "issueId"), string(data, "articleId"), string(data, "postId"))
                it.method = "POST"
            }
            is AbuseReportAction -> ApiRequest(service, "articlecomments/AbuseReport").also {
                val body = JsonObject()
                body.addProperty("commentId", string(data, "commentId"))
                body.addProperty("articleId", string(data, "articleId"))
                body.addProperty("action", AbuseReasons.reasons[data.get("reason").asInt])
                it.setBody(body)
                it.method = "POST"
            }
            else -> ApiRequest(service, "articlecomments/" + string(data, "method")).also {
                val body = JsonObject()
                for (key in listOf("articleId", "issueId", "text")) body.addProperty(key, string(data, key))
                val queuedParent = JsonHelpers.getInt(data, "offline_parent_comment_id", 0).toLong()
                body.addProperty("parentId", string(data, "parentId") ?: posted[queuedParent])
                body.add("attachments", data.get("attachments"))
                it.setBody(body)
                it.method = "POST"
            }
        }
    }

    private fun string(data: JsonObject, key: String): String? = JsonHelpers.getStringOrNull(data, null, key)
}
