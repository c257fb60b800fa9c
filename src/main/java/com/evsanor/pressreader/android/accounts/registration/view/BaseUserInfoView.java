package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the forms that ask the user for account details. Each form sends what was entered with
 * {@link #submit()} and refreshes its fields from the current user with {@link #updateUserInfo()};
 * {@link #closeListener} closes the form, and {@link #dialog} is the dialog the form shows, if any
 * (cleared when that dialog is cancelled).
 */
public abstract class BaseUserInfoView extends FrameLayout {

    /** Closes the form, e.g. the screen or dialog holding it. */
    public interface CloseListener {
        void close();
    }

    public CloseListener closeListener;

    public Dialog dialog;

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends the entered details. */
    public abstract void submit();

    /** Fills the fields from the current user's details. */
    public abstract void updateUserInfo();
}
