/*
 * Animates a LabeledEditTextLayout's colour between white and the main green over 500 ms when its
 * focus changes. Each animated ARGB value goes to a ColorUpdateListener bound to the same layout.
 */
package ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final LabeledEditTextLayout layout;

    public FocusHighlightListener(LabeledEditTextLayout labeledEditTextLayout) {
        this.layout = labeledEditTextLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LabeledEditTextLayout labeledEditTextLayout = this.layout;
        int marker = LabeledEditTextLayout.INIT_MARKER;
        int color = labeledEditTextLayout.getResources().getColor(R.color.white);
        int focusColor = labeledEditTextLayout.getResources().getColor(R.color.pressreader_main_green);
        // animates towards green on focus and back to white when focus is lost
        int startColor = hasFocus ? color : focusColor;
        // color becomes the end value. Gaining focus gives white to green. On losing focus,
        // startColor is green and color stays white, so the animation runs green to white.
        if (hasFocus) {
            color = focusColor;
        }
        // ArgbEvaluator blends the alpha, red, green and blue channels separately, so the
        // in-between values are real colours rather than a plain integer interpolation.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(startColor), Integer.valueOf(color));
        animator.addUpdateListener(new ColorUpdateListener(labeledEditTextLayout));
        animator.setDuration(500L);
        animator.start();
    }
}
