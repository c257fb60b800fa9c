package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

/**
 * Base of the on-page media players (native VideoView and the embedded VideoWebView). A player is
 * placed over the page at a rect, can be switched to full screen and is closed through its cancel
 * listener.
 */
public abstract class BaseVideoView extends FrameLayout {

    /**
     * Told when the player asks to be closed.
     */
    public interface OnCancelListener {
        void onCancel(BaseVideoView view);
    }

    public boolean mForceFullScreen;
    public boolean mFullScreen;
    public boolean mCancelable = true;
    public OnCancelListener mOnCancelListener;

    private boolean attached;
    private ViewGroup.LayoutParams inlineLayoutParams;

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract boolean isFullScreen();

    public abstract void play(String url);

    public abstract void release(ViewGroup parentView);

    public abstract void updateViewRect(RectF viewRect);

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Asks the owner to close the player; does nothing while the player is not cancelable.
     */
    public void cancel() {
        if (mCancelable && mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    /**
     * Switches between the on-page rect and the whole display. The on-page layout is kept and
     * restored when full screen ends.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen == mFullScreen) {
            return;
        }
        if (fullScreen) {
            inlineLayoutParams = getLayoutParams();
            Point size = ScreenUtils.getRealDisplaySize(getContext());
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(size.x, size.y);
            params.leftMargin = 0;
            params.topMargin = 0;
            mFullScreen = true;
            setLayoutParams(params);
        } else {
            mFullScreen = false;
            if (inlineLayoutParams != null) {
                setLayoutParams(inlineLayoutParams);
            }
        }
    }
}
