/*
 * Gives compact slider items overlapping horizontal offsets. Each item gets -8dp on both sides,
 * except that position 0 gets +8dp on the left and the last position gets +8dp on the right.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

public final class PageSliderCompactDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        int position = lp.getViewLayoutPosition();

        float density = ScreenUtils.density;
        int offset = (int)(8 * density);

        int left = -offset;
        int right = -offset;

        // With a single item, only the first branch matches, so its right offset stays negative.
        // At density 2 the offset is 16px.
        if (position == 0) {
            left = offset;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            right = offset;
        }
        out.set(left, 0, right, 0);
    }
}
