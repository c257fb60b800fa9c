package com.evsanor.pressreader.android.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.evsanor.kwongwah.android.R;

import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;

/**
 * Builds the app's plain dialogs: message dialogs with an OK button and progress dialogs. The
 * caller shows what it gets.
 */
public class DialogFactory {

    /** A dialog with the title, the message and an OK button that closes it. */
    public AlertDialog createDialog(Context context, CharSequence title, CharSequence message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Same as createDialog. */
    /** Same as {@link #createDialog}. */
    public AlertDialog create(Context context, CharSequence title, CharSequence message) {
        return createDialog(context, title, message);
    }

    public AlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message) {
        return createDialog(context, title, message);
    }

    /** An error message dialog; same form as createDialog. */
    public AlertDialog createErrorDialog(Context context, CharSequence title, CharSequence message) {
        return createDialog(context, title, message);
    }

    /** A message dialog in the given dialog theme. */
    public AlertDialog createInfoDialog(Context context, int themeResId, CharSequence title, CharSequence message) {
        return new AlertDialog.Builder(context, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** An indeterminate progress dialog with the message; cancelListener may be null. */
    public ProgressDialog createProgressDialog(Context context, CharSequence message, boolean cancelable,
                                               DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Shows the "error contacting the server" dialog over the router's screen; nothing when the
     * router is null or not attached to an activity.
     */
    public void showServiceError(Fragment router) {
        Activity activity = router != null ? router.getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        createErrorDialog(activity, activity.getString(R.string.error_dialog_title),
                activity.getString(R.string.error_contacting_server)).show();
    }

    /** A cancelable progress dialog for the activity; the caller shows it. */
    public ProgressDialog showProgressDialog(Activity activity, CharSequence message,
                                             DialogInterface.OnCancelListener cancelListener) {
        return createProgressDialog(activity, message, true, cancelListener);
    }

    /**
     * A notification for the channel with the title and text; tapping it opens the app at the deep
     * link (the launcher intent carries it as "openDeeplink"). largeIcon may be null.
     */
    public NotificationCompat.Builder createBuilder(Context context, Bitmap largeIcon, DeepLinkItem deepLink,
                                                    CharSequence title, CharSequence text, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentTitle(title);
        builder.setContentText(text);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra("openDeeplink", deepLink);
            builder.setContentIntent(PendingIntent.getActivity(context, deepLink.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }
}
