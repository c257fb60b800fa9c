/*
 * Handles a click for one of two views picked by type. Code 0 posts the Radio toolbar action with
 * no anchor view. Any other value asks the article view's listener to open its article.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import toolbar.ToolbarAction;

public final class ToolbarClickListener implements View.OnClickListener {

    public final ViewGroup target;
    public final int type;

    public ToolbarClickListener(ViewGroup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                PageViewToolbar thisView = (PageViewToolbar) target;

                // Unlike the PageSlider and More actions, no view is passed with this action.
                thisView.postActionWithView(
                        ToolbarAction.ToolbarButton.Radio,
                        null);

                break;
            default:
                ArticleDetailsView thisView1 = (ArticleDetailsView) target;
                thisView1.listener.openArticle(thisView1.article);
                break;
        }
    }
}
