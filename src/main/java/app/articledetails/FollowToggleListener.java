/*
 * Click handler for the follow button. It sends a follow or unfollow request for the captured URL
 * and flips the local follow flag right away, without waiting for a reply. Results of the request
 * are discarded and errors are only logged, by ThrowableLogger for unfollow and ThrowableLoggerAlt
 * for follow.
 */
package app.articledetails;

import android.view.View;

import app.catalog.SocialProfileApi;
import app.catalog.SwitchingConsumer;
import app.social.FollowState;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class FollowToggleListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String url;

    public FollowToggleListener(ArticleDetailsView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ArticleDetailsView view = this.view;
        String url = this.url;
        FollowState state = view.followState;
        // With no follow state, a click does nothing and sends no request.
        if (state != null) {
            if (state.followed) {
                io.reactivex.Single single = SocialProfileApi.fetchProfile(view.service, url, "unfollow");
                io.reactivex.functions.Consumer consumer = io.reactivex.internal.functions.Functions.emptyConsumer();
                ThrowableLogger logger = ThrowableLogger.instance;
                single.subscribe(consumer, logger);
            } else {
                io.reactivex.Single single = SocialProfileApi.fetchProfile(view.service, url, "follow");
                io.reactivex.functions.Consumer consumer = io.reactivex.internal.functions.Functions.emptyConsumer();
                ThrowableLoggerAlt logger = ThrowableLoggerAlt.instance;
                single.subscribe(consumer, logger);
            }
            // The flag flips as soon as the request is subscribed, so it stays toggled even if the
            // request later fails. Example: a followed profile shows as unfollowed right after the
            // click.
            view.followState.followed ^= true;
            view.updateFollowButton();
        }
    }
}
