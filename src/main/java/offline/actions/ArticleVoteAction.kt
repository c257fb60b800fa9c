/*
 * Stores an article vote as an offline action whose item is the article id, kept under the "id"
 * key.
 */
package offline.actions

import com.google.gson.JsonObject

/** A vote on an article: 1 like, -1 dislike. */
class ArticleVoteAction(data: JsonObject) : OfflineAction(ARTICLE_VOTE, data.get("id")?.asString, data) {

    constructor(articleId: String?, vote: Int) : this(JsonObject().apply {
        addProperty("id", articleId)
        addProperty("vote", vote)
    })

    /**
     * Fails when the data has no vote.
     */
    val vote: Int
        get() = data.get("vote").asInt
}
