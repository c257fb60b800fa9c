/*
 * Stateless shared Action whose run only reads the static BaseRenderView.renderFlag into a local.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

public final class FlagReadRunnable implements Action {
    public static final FlagReadRunnable INSTANCE = new FlagReadRunnable();

    @Override
    public final void run() {
        int flag = BaseRenderView.renderFlag;
    }
}
