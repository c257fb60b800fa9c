/*
 * An RxJava consumer whose kind code picks the branch. Kind 0 logs an error under the reader's own
 * tag field. Any other kind binds a comment view holder with the paired Integer and then appends
 * the holder's view to the end of the thread's comments container.
 */
package app.listeners2;

import android.util.Pair;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import home.feed.CommentPresenter;

import timber.log.Timber;

public final class CommentsConsumer implements Consumer {
    public final int kind;

    public final Object obj;

    public CommentsConsumer(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) obj;
                Throwable th = (Throwable) value;
                String str = newspaperView.tag;
                Timber.Forest logger = Timber.Forest;
                logger.tag(str);
                logger.e(th);
                break; }
            default: {
                RawCommentsThreadView rawCommentsThreadView = (RawCommentsThreadView) obj;
                Pair<Integer, CommentPresenter.ViewHolder> pair = (Pair<Integer, CommentPresenter.ViewHolder>) value;
                int i = RawCommentsThreadView.MAX_DEPTH;
                Objects.requireNonNull(rawCommentsThreadView);
                // The pair's first value is passed as the Integer argument and its second as the
                // holder; the view is added only after binding.
                rawCommentsThreadView.bindComment(pair.first, pair.second);
                rawCommentsThreadView.commentsContainer.addView(pair.second.itemView);
            }
        }
    }
}
