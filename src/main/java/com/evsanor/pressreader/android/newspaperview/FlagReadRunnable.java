package com.evsanor.pressreader.android.newspaperview;

public final class FlagReadRunnable implements au.a_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final FlagReadRunnable INSTANCE = new FlagReadRunnable();

    @Override
    public final void run() {
        int flag = BaseRenderView.renderFlag;
    }
}
