package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Redraws the referenced view on every frame of a title-hotspot animation, so the overlay picks up
 * the animators' new values. Once the view has been collected, the frames are ignored.
 */
public final class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeakReference viewRef;

    public InvalidateUpdateListener(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object view = viewRef.get();
        if (view instanceof View) {
            ((View) view).invalidate();
        }
    }
}
