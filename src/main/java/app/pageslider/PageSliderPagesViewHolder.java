package app.pageslider;

import android.view.View;

/** The compact slider's item holder: the same spread item, inflated from the compact layout. */
public class PageSliderPagesViewHolder extends PageSliderViewHolder {
    public PageSliderPagesViewHolder(View view) {
        super(view);
    }
}
