/*
 * Handles a "more" click for one of two views picked by type. Code 0 posts the More toolbar action
 * anchored at the toolbar's tools_more button. Any other value hands the article view to
 * ArticleDetailsView.handleReadAction.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import toolbar.ToolbarAction;

public final class MoreClickListener implements View.OnClickListener {

    public final ViewGroup target;
    public final int type;

    public MoreClickListener(ViewGroup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                PageViewToolbar thisView = (PageViewToolbar) target;

                // The anchor is looked up from the toolbar instead of using the clicked view v.
                thisView.postActionWithView(
                        ToolbarAction.ToolbarButton.More,
                        thisView.findViewById(R.id.tools_more));

                break;
            default:
                ArticleDetailsView.handleReadAction((ArticleDetailsView) target);
                break;
        }
    }
}
