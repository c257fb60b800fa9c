package offline.actions

import com.google.gson.JsonObject

/** A vote on a comment ([postId] of an article's thread): 1 like, -1 dislike. */
class CommentVoteAction(data: JsonObject) : OfflineAction(COMMENT_VOTE, data.get("postId")?.asString, data) {

    constructor(articleId: String?, postId: String?, vote: Int) : this(JsonObject().apply {
        addProperty("articleId", articleId)
        addProperty("postId", postId)
        addProperty("vote", vote)
    })
}
