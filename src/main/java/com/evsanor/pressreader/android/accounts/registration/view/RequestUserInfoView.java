package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The form that asks for the user's details: its action button reports to {@link #callback}, its
 * retry button to {@link #retryListener}, and an arrow shows or hides the e-mail promotion
 * container (R.id.email_promo_container).
 */
public abstract class RequestUserInfoView extends BaseUserInfoView {

    /** Told when the form's action button is pressed. */
    public interface Callback {
        void onAction();
    }

    /** Told when the user asks to try again after a failure. */
    public interface RetryListener {
        void retry();
    }

    /** Told when the reader asks to sign in instead (the form as CreateAccountView). */
    public interface Listener {
        void onSignInClick();
    }

    public Callback callback;

    public RetryListener retryListener;

    public Listener listener;

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
