/*
 * Routes a click to one of three views, chosen by the type code given at construction. Type 0
 * posts the PageSlider toolbar action with the clicked view. Type 1 asks the article view's
 * listener to show its article menu. Any other value opens a dialog for entering a video URL on a
 * comment view. The target is cast to the view type that matches the code, so a mismatched pair
 * fails with a ClassCastException when the click happens, not at construction.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.di.AppContainer;
import app.profile.CallbackAdapter;
import app.ui2.DialogListeners;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import comments.VideoUrlClickListener;

import toolbar.ToolbarAction;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Held as a plain ViewGroup; onClick casts it to the view class that matches type.
     */
    public final ViewGroup target;
    public final int type;

    /**
     * @param target - view
     * @param type   - 0 : PageViewToolbar
     *               - 1 : ArticleDetailsView
     *               - other : AddCommentView, add video URL
     */
    public ActionClickListener(ViewGroup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // The clicked view itself is passed along with the action, unlike the More action,
                // which looks up its own anchor.
                PageViewToolbar thisView = (PageViewToolbar) target;

                thisView.postActionWithView(
                        ToolbarAction.ToolbarButton.PageSlider,
                        v);

                break;
            case 1:
                ArticleDetailsView thisView1 = (ArticleDetailsView) target;

                thisView1.listener.showArticleMenu(thisView1.article);

                break;
            default:

                AddCommentView thisView3 = (AddCommentView) target;
                // When canAddComment returns false the click is ignored and no dialog is shown.
                if (thisView3.canAddComment()) {

                    final Context context = thisView3.getContext();
                    // The adapter wraps the comment view and is handed, together with the URL
                    // field, to the OK button's listener.
                    final CallbackAdapter callback = new CallbackAdapter(thisView3, 3);

                    final AlertDialog.Builder builder =
                            new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(AppContainer.getInstance().appContext.getResources().getString(R.string.add_video));
                    builder.setView(R.layout.article_comments_add_video_url);
                    // The layout is inflated here so the URL field inside it can be looked up and
                    // passed to the OK listener; setting this view replaces the layout id set just
                    // above.
                    View view = LayoutInflater.from(context).inflate(R.layout.article_comments_add_video_url, null, false);
                    builder.setView(view);
                    EditText videoCodeEditor = (EditText) view.findViewById(R.id.comments_video_url);
                    builder.setPositiveButton(android.R.string.ok, new VideoUrlClickListener(callback, videoCodeEditor));
                    builder.setNegativeButton(android.R.string.cancel, DialogListeners.CANCEL);
                    builder.show();
                }
                break;
        }
    }
}
