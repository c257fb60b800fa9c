package commenting;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

/** Called when a video comment was posted: the comment view's loading indicator is hidden. */
public final class VideoCommentPostedConsumer implements Consumer<Object> {
    public final AddCommentView view;
    /** The address of the posted video. */
    public final String videoUrl;

    public VideoCommentPostedConsumer(AddCommentView view, String videoUrl) {
        this.view = view;
        this.videoUrl = videoUrl;
    }

    @Override
    public void accept(Object reply) {
        view.loadingView.setVisibility(View.GONE);
    }
}
