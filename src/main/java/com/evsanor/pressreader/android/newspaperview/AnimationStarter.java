/*
 * Restarts every animator in the shared static PageOverlayBase.animators array with a one-second
 * ease-in-out run and staggered start delays. Each animator gets an update listener that
 * invalidates the weakly held view, and DelayedViewConsumer posts this runnable onto that view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

public final class AnimationStarter implements Runnable {
    public final PageOverlayBase overlay;
    public final WeakReference viewRef;

    @Override
    public final void run() {
        WeakReference viewRef = this.viewRef;
        ValueAnimator[] animators = PageOverlayBase.animators;
        // Animations are started one after another, 300 ms apart
        int delay = 500;
        for (ValueAnimator animator : animators) {
            // Cancelling and clearing listeners first lets a later run reuse the same animators
            // without stacking a second invalidate listener on each.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.setDuration(1000L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(delay);
            delay += 300;
            animator.addUpdateListener(new InvalidateUpdateListener(viewRef));
            animator.start();
        }
    }

    public AnimationStarter(PageOverlayBase overlay, WeakReference viewRef) {
        this.overlay = overlay;
        this.viewRef = viewRef;
    }
}
