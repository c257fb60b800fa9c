package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.ScaleGestureDetector;

/** The render views' pinch detector; quick scale (double tap and drag) is left off. */
public class PinchZoomDetector extends ScaleGestureDetector {
    public PinchZoomDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
        setQuickScaleEnabled(false);
    }
}
