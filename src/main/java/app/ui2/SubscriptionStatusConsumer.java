/*
 * Consumer whose kind selects the work. Kind 0 receives a Boolean once the subscription state is
 * known and decides whether OrderHelper.fetchIssue runs or a message, store page or dialog is
 * shown. Any other kind starts the DownloadService with its default action. Each kind-0 call
 * creates one new ClickedFlag and hands it to every dialog button listener it attaches, so those
 * listeners share a single flag.
 */
package app.ui2;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import io.reactivex.functions.Consumer;

import app.dispatch.AppSettings;

import app.di.AppContainer;

import session.SessionState;

public final class SubscriptionStatusConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                OrderHelper presenter = (OrderHelper) this.target;
                Boolean bool = (Boolean) param;
                SubscriptionState subscriptionState = presenter.orderState.subscription;
                SessionState sessionState = presenter.userSession.state;
                ClickedFlag clickedFlag = new ClickedFlag(false);
                // Without a subscription state or a service the order cannot go on, so an error
                // dialog with retry and cancel is shown, unless the activity is finishing.
                if (subscriptionState != null && presenter.orderState.service != null) {
                    // A true value skips every subscription check and fetches the issue at once.
                    if (bool.booleanValue()) {
                        presenter.fetchIssue();
                    } else if (subscriptionState.graceDays <= 0 || !subscriptionState.hasAccess || subscriptionState.isPremium() || sessionState.isLoggedIn() || !presenter.subscriptionState.settings.enabled) {
                        // Single-type subscriptions, granted access and services with free access
                        // all lead to fetching the issue; every other case gets a message, a store
                        // page or an inactive-subscription dialog.
                        if (subscriptionState.isSingleType() || subscriptionState.hasAccess || presenter.orderState.service.hasFreeAccess()) {
                            presenter.fetchIssue();
                        } else if (!presenter.activity.isFinishing()) {
                            // A non-empty countryCode goes to showMessage. Otherwise a non-empty
                            // store URL is opened, and the inactive dialog is built only when both
                            // are empty.
                            if (!TextUtils.isEmpty(subscriptionState.countryCode)) {
                                presenter.showMessage(subscriptionState.countryCode);
                            } else {
                                String str2 = presenter.subscriptionState.storeInfo.url;
                                if (!str2.isEmpty()) {
                                    AppContainer.getInstance().getCacheManager().openUrl(presenter.activity, str2);
                                } else {
                                    AlertDialog.Builder inactiveBuilder = new AlertDialog.Builder(presenter.activity);
                                    String inactiveTitle = presenter.activity.getString(R.string.account_status);
                                    inactiveBuilder.setTitle(inactiveTitle);
                                    String inactiveMessage = presenter.activity.getString(R.string.dlg_inactive_subscription);
                                    inactiveBuilder.setMessage(inactiveMessage);
                                    inactiveBuilder.setPositiveButton(presenter.activity.getString(R.string.btn_ok), new ReloadClickListener2(presenter, clickedFlag));
                                    inactiveBuilder.show();
                                }
                            }
                        }
                    } else {
                        // The message has two label and value rows separated by tabs, with a blank
                        // line between them; the second value is formatted from graceDays.
                        String format = (presenter.activity.getString(R.string.subscription_plan) + "\t\t" + presenter.activity.getString(R.string.trial_subscription)) + "\n\n" + presenter.activity.getString(R.string.remaining_credits) + "\t\t" + presenter.activity.getString(R.string.remaining_credits_format, new Object[]{Integer.valueOf(subscriptionState.graceDays)});
                        if (!presenter.activity.isFinishing()) {
                            AlertDialog.Builder trialBuilder = new AlertDialog.Builder(presenter.activity);
                            String trialTitle = presenter.activity.getString(R.string.account_status);
                            trialBuilder.setTitle(trialTitle);
                            trialBuilder.setMessage(format);
                            trialBuilder.setCancelable(true);
                            trialBuilder.setPositiveButton(presenter.activity.getString(R.string.btn_confirm), new HideClickListener(presenter, clickedFlag));
                            trialBuilder.setNegativeButton(presenter.activity.getString(R.string.btn_cancel), new ActionClickListener(presenter, clickedFlag, 0));
                            trialBuilder.show();
                        }
                    }
                } else if (!presenter.activity.isFinishing()) {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(presenter.activity);
                    errorBuilder.setTitle(R.string.error_dialog_title);
                    errorBuilder.setMessage(R.string.error_contacting_server);
                    errorBuilder.setPositiveButton(R.string.btn_retry, new RetryClickListener(presenter, clickedFlag));
                    errorBuilder.setNegativeButton(R.string.btn_cancel, new ReloadClickListener(presenter, clickedFlag));
                    errorBuilder.show();
                }
                return;
            }
            default: {
                DownloadService service = (DownloadService) this.target;
                AppSettings.Refresh refresh = (AppSettings.Refresh) param;
                int flags = DownloadService.defaultFlags;
                service.start(DownloadService.Action.defaultAction(), false);
            }
        }
    }

    public SubscriptionStatusConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
