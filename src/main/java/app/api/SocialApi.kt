package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/** The social state of an article on a service: the user's vote and its likes and dislikes. */
object SocialApi {
    /** {Id, Vote, LikeItVotes, HateItVotes} of [articleId]. */
    @JvmStatic
    fun getSocialInfo(service: Service, articleId: String?): Single<JsonElement> {
        val request = ApiRequest(service, "social/info")
        request.addParam("id", articleId)
        return request.execute()
    }
}
