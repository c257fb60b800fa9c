/*
 * LiveData observer that keeps the view's follow flag in sync with FollowStateEvent updates
 * published for any profile.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events.FollowStateEvent;
import app.social.FollowState;

public final class CommentStateListener implements androidx.lifecycle.Observer {
    public final ArticleDetailsView view;

    public CommentStateListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object o) {
        ArticleDetailsView view = this.view;
        FollowStateEvent event = (FollowStateEvent) o;
        FollowState state = view.followState;
        // Events are ignored when the view has no follow state or the event's id is for a
        // different profile. The event's id must not be null.
        if (state != null && event.id.equals(state.id)) {
            view.followState.followed = event.state.followed;
            view.updateFollowButton();
        }
    }
}
