/*
 * Holds one slider row and picks the tablet or phone text view. The colors are looked up once,
 * when the class loads, from the app context. On phones, updateAppearance scales and fades each
 * row by its distance from a line just above the parent's middle. It blends the text color from
 * the overlay color toward the normal color, while the selected row keeps the primary color. On
 * large screens updateAppearance changes nothing.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import app.di.AppContainer;

import compat.ThemeUtils;

public final class PageSliderViewHolder2 extends RecyclerView.ViewHolder {

    public static final ArgbEvaluator evaluator = new ArgbEvaluator();
    public static final int colorSelected;
    public static final int colorNormal;
    public static final int colorOverlay;

    public PageSliderItem2 item;
    public View scaleTarget;

    public final TextView textView;
    public final View rootView;
    public final ViewGroup parentGroup;

    static {
        //get colors
        Context context = AppContainer.getInstance().context;
        // touches ThemeUtils so that it is initialized before the color lookups
        Object lock = ThemeUtils.lock;
        // These are static finals, so a theme change after the class loads is not reflected in
        // these colors.
        colorSelected = ThemeUtils.ColorHelper.getColor(context, R.color.colorPrimary);
        colorNormal = ThemeUtils.ColorHelper.getColor(AppContainer.getInstance().context, R.color.colorOnSecondary);
        colorOverlay = ThemeUtils.ColorHelper.getColor(AppContainer.getInstance().context, R.color.colorOverlays);
    }

    public PageSliderViewHolder2(@NonNull View itemView, ViewGroup parent) {
        super(itemView);
        rootView = itemView;
        parentGroup = parent;
        scaleTarget = itemView.findViewById(R.id.root);
        // The layout holds both text views, and only the one chosen here is shown and styled.
        textView = itemView.findViewById(ScreenUtils.isLargeScreen() ? R.id.text : R.id.textPhone);
        textView.setVisibility(View.VISIBLE);

        if (!ScreenUtils.isLargeScreen()) {
            // The background is cleared on phones, so selection there shows only through text
            // color and scale.
            itemView.setBackgroundResource(0);
        }
    }

    public final void updateAppearance() {
        if (!ScreenUtils.isLargeScreen()) {
            // Worked example: parent height 1000 and density 2 give a center of 500 and a spine of
            // 500 − 88 = 412. A top of 412 gives scale 1. A top of 0 gives 1 − 412/588 ≈ 0.30. A
            // top of 1000 gives 0.
            float distanceFromCenter = parentGroup.getMeasuredHeight() / 2f;
            int spine = (int) distanceFromCenter - (int) (44 * ScreenUtils.density);
            float distanceItemFromSpine = Math.abs(spine - itemView.getTop());
            // Rows farther from the spine than the parent height minus the spine get a negative
            // scale, and the alpha line below then hides them.
            float scale = 1.0f - distanceItemFromSpine / ((parentGroup.getMeasuredHeight() - spine) * 1f);

            if (item.selected) {
                textView.setTextColor(colorSelected);
            } else {
                // The scale is the blend fraction: 1 gives colorNormal and 0 gives colorOverlay,
                // so rows fade toward the overlay color as they move away from the spine.
                textView.setTextColor((int) evaluator.evaluate(scale, colorOverlay, colorNormal));
            }

            scaleTarget.setScaleX(scale);
            scaleTarget.setScaleY(scale);
            scaleTarget.setAlpha(scale <= 0f ? 0f : 1f);
        }
    }
}
