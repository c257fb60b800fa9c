package com.evsanor.pressreader.android.newspaperview;

/** The scale the reading map counts as 100 %: one layout unit per density-independent pixel. */
public final class ScaleConfig {
    public static float baseScale = ScreenUtils.density > 0 ? ScreenUtils.density : 1f;

    private ScaleConfig() {
    }
}
