/*
 * A Runnable whose kind code picks the target: kind 0 closes the reader's drawer layout, passing
 * false, and any other kind advances an animated image switcher's animator to its next step.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class DelayedAction implements Runnable {
    public final int kind;

    public final Object obj;

    public DelayedAction(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((NewspaperView) obj).drawerLayout.close(false);
                break;
            }
            default:
                ((AnimatedImageSwitcher) obj).animator.next();
        }
    }
}
