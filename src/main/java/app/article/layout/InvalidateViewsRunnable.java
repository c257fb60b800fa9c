/*
 * Runnable that invalidates and then requests layout on up to four views in one pass: the title
 * view always, and the subtitle, footer and summary views only when they are not null.
 */
package app.article.layout;

import android.view.View;
import android.widget.TextView;

public final class InvalidateViewsRunnable implements Runnable {
    public final View firstView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final View secondView;


    /**
     * The footer is stored in firstView and the summary in secondView.
     */
    public InvalidateViewsRunnable(TextView titleView, TextView subtitleView, View footerView, View summaryView) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.firstView = footerView;
        this.secondView = summaryView;
    }

    @Override
    public final void run() {
        View titleView1 = this.titleView;
        View parentView = this.subtitleView;
        View childView = this.firstView;
        View summaryView = this.secondView;
        // The title has no null check, so run throws NullPointerException if it was built with a
        // null title view.
        titleView1.invalidate();
        titleView1.requestLayout();
        if(parentView != null) {
            parentView.invalidate();
        }
        if(parentView != null) {
            parentView.requestLayout();
        }
        if(childView != null) {
            childView.invalidate();
        }
        if(childView != null) {
            childView.requestLayout();
        }
        if(summaryView != null) {
            summaryView.invalidate();
        }
        if(summaryView != null) {
            summaryView.requestLayout();
        }
    }
}
