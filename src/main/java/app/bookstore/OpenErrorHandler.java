package app.bookstore;

import android.app.Activity;

import app.listeners2.BaseReaderActivity;

import app.ui2.OrderHelper;

import io.reactivex.functions.Consumer;

import logging.Log2;

public final class OpenErrorHandler implements Consumer {
    public final LibraryOpenController controller;
    public final OrderHelper.FinishListener finishListener;
    public final BaseReaderActivity activity;
    public final boolean signInResult;

    /**
     * @param controller controller whose dialog is dismissed on error
     * @param finishListener listener notified after the error, may be null
     * @param activity activity the flow runs in
     * @param signInResult value passed to the finish listener
     */
    public OpenErrorHandler(LibraryOpenController controller,
                            OrderHelper.FinishListener finishListener,
                            BaseReaderActivity activity,
                            boolean signInResult) {
        this.controller = controller;
        this.finishListener = finishListener;
        this.activity = activity;
        this.signInResult = signInResult;
    }

    /**
     * Dismisses the dialog, logs the error and notifies the listener if the activity is still alive.
     * @param obj the throwable
     */
    @Override
    public final void accept(Object obj) {
        LibraryOpenController libraryOpenController = controller;
        OrderHelper.FinishListener finishListener = this.finishListener;
        Activity baseReaderActivity = this.activity;
        boolean signInResult = this.signInResult;
        Throwable it = (Throwable) obj;
        // The dialog is dismissed before logging, so it closes on every error, even when the
        // activity is finishing.
        libraryOpenController.dismissDialog();
        Log2.error(it);
        // The listener gets the original signInResult, not false. It is skipped once the activity
        // is finishing.
        if (finishListener != null && !baseReaderActivity.isFinishing()) {
            finishListener.onFinished(signInResult);
        }
    }
}
