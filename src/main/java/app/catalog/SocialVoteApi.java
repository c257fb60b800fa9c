/*
 * Sends the vote value for an item id as request parameters and maps the reply to an int array
 * through CommentVotesMapper. On success, it passes the result to ResultConsumer2 keyed by the
 * same id.
 */
package app.catalog;

import app.listeners2.ResultConsumer2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;

public final class SocialVoteApi {
    public static Single<int[]> voteForItem(Service service, String str, int i) {
        ApiRequest apiRequest = new ApiRequest(service, "social/vote");
        apiRequest.addParam("id", str);
        apiRequest.addParam("vote", String.valueOf(i));
        return apiRequest.execute().map(CommentVotesMapper.INSTANCE).doOnSuccess(new ResultConsumer2(str, 2));
    }
}
