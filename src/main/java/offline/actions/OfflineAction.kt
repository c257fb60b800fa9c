package offline.actions

import com.google.gson.JsonObject

/**
 * An action taken on the server's content that is kept in the offline_actions table until it is
 * sent: its [type], the item it acts on (an article or comment id) and its [data]. [id] is its row
 * once stored.
 */
abstract class OfflineAction(val type: Int, val item: String?, val data: JsonObject) {
    var id: Long = 0

    companion object {
        const val ARTICLE_VOTE = 1
        const val COMMENT_VOTE = 2
        const val DELETE_COMMENT = 3
        const val POST_COMMENT = 4
        const val ABUSE_REPORT = 5
    }
}
