package app.articledetails

import app.catalog.CommentVotesMapper
import bus.EventBus
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import votes.VoteChangedEvent

/** Hands an article's social state ({Id, Vote, LikeItVotes, HateItVotes}) on as a VoteChangedEvent. */
class SocialInfoConsumer private constructor() : Consumer<JsonElement> {
    companion object {
        @JvmField
        val INSTANCE = SocialInfoConsumer()
    }

    override fun accept(info: JsonElement) {
        val id = info.asJsonObject.get("Id")?.asString ?: return
        EventBus.INSTANCE.post(VoteChangedEvent(id, CommentVotesMapper.INSTANCE.apply(info) as IntArray))
    }
}
