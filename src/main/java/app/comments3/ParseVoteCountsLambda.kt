/*
 * Turns the server's vote reply into {likes, dislikes, vote}, passing the comment's current counts
 * as fallbacks for LikeItVotes and HateItVotes; the vote is the reader's own.
 */
package app.comments3

import com.google.gson.JsonElement
import home.feed.CommentPresenter
import json.JsonHelpers

class ParseVoteCountsLambda(private val info: CommentPresenter.VoteInfo) : Function1<JsonElement, IntArray> {
    override fun invoke(jsonElement: JsonElement): IntArray {
        val json = jsonElement.asJsonObject

        return intArrayOf(
                JsonHelpers.getInt(json, "LikeItVotes", info.comment.likeCount),
                JsonHelpers.getInt(json, "HateItVotes", info.comment.hateCount),
                info.vote)
    }
}
