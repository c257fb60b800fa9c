package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.kwongwah.android.R;

import comments.model.CommentData;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The box for adding a comment to an article's thread ({@link #article}): the text, its Send
 * button and, while a reply is written, the comment it answers with a Cancel button. Requests it
 * starts are kept in {@link #disposables} and cancelled when the view leaves the window; while one
 * runs the loading view is shown.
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

    public final EditText editText;
    public final View sendButton;
    /** Shown while a reply is written: whom it answers, and Cancel. */
    public final View replyBar;
    public final TextView replyTo;
    public final View cancelReply;

    public AddCommentView(Context context) {
        this(context, null);
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View box = LayoutInflater.from(context).inflate(R.layout.add_comment_view, this, false);
        addView(box);
        editText = box.findViewById(R.id.comment_edit);
        sendButton = box.findViewById(R.id.comment_send);
        replyBar = box.findViewById(R.id.comment_reply_bar);
        replyTo = box.findViewById(R.id.comment_reply_to);
        cancelReply = box.findViewById(R.id.comment_reply_cancel);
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

    /** A comment can be added once the thread of an article has loaded. */
    public boolean canAddComment() {
        return article != null && !article.getArticleId().isEmpty();
    }

    /** The comment written, without the blanks around it. */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /** Empties the box once its comment is on its way. */
    public void clear() {
        editText.setText("");
        image = null;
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
