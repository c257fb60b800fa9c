package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import comments.model.CommentData;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The box for adding a comment to an article's thread ({@link #article}). Requests it starts are
 * kept in {@link #disposables} and cancelled when the view leaves the window; while one runs the
 * loading view is shown.
 */
public class AddCommentView extends FrameLayout {

    /** The handler message that shows the loading view. */
    public static final int MSG_SHOW_LOADING = 200004;

    /** Handles this view's messages on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The thread a comment is added to; it names the service. */
    public CommentData article;

    /** The progress indicator shown while a comment is being sent. */
    public final View loadingView;

    public AddCommentView(Context context) {
        this(context, null);
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = progressBar;
    }

    /** The image picked to go with the comment, or null. */
    public android.net.Uri image;

    public void setImage(android.net.Uri uri) {
        image = uri;
    }

    /** A comment can be added when there is a thread with a service. */
    public boolean canAddComment() {
        return article != null && article.getService() != null;
    }

    private boolean handleMessage(Message message) {
        if (message.what == MSG_SHOW_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
    }
}
