/*
 * Records which view was last touched in pageSliderView.touchedView. It returns false so the touch
 * is not consumed, which lets normal click and scroll handling still run.
 */
package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderTouchListener implements View.OnTouchListener {

    public final PageSliderView pageSliderView;

    public PageSliderTouchListener(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        pageSliderView.touchedView = v;
        return false;
    }
}
