/*
 * Serves as either an RxJava Consumer or an RxJava Function, with its behaviour and payload type
 * picked by kind. The payload's expected type depends on both kind and the method called. With
 * kind 0, accept() needs a one-argument function while apply() needs an OperationResult, so each
 * instance suits only the role it was built for, and a wrong pairing fails at the cast.
 */
package app.library

import android.view.View
import com.evsanor.kwongwah.android.R
import app.dispatch.IssueItem as MyLibraryItem
import app.library.LibraryItemFileTask
import gifts.CloseButtonListener
import gifts.SettingsButtonListener
import app.rx.OperationResult
import gifts.ConfirmDialogListener
import gifts.DialogClickListener as DismissButtonListener
import gifts.GiftedIssueCampaignFragment
import app.ui2.NetworkUtils
import app.ui2.SubscriptionState
import java.io.File

// kind selects which callback this instance acts as.
class DispatchingCallback(val payload: Any?, val kind: Int)
    : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {


    /**
     * Kinds 0 and 1 both pass the emitted value to the payload function. Any other kind ignores
     * the value and treats the payload as a fragment whose load failed.
     */
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                (payload as Function1<Any?, Any?>).invoke(t)
            }

            1 -> {
                (payload as Function1<Any?, Any?>).invoke(t)
            }

            else -> {
                val f = payload as GiftedIssueCampaignFragment
                f.progressView.setVisibility(View.GONE)
                // The progress view is hidden first, even when the fragment is detached. The
                // dialogs are built only while it is attached, since requireActivity() throws
                // otherwise.
                if (f.activity != null && f.isAdded) {
                    // When offline, the no-connection dialog is shown with close and settings
                    // buttons; otherwise the generic error dialog is shown with close and contact
                    // buttons.
                    if (!NetworkUtils.isConnected()) {
                        androidx.appcompat.app.AlertDialog.Builder(f.requireActivity()).apply {
                            setTitle(R.string.error_no_internet_connection)
                            setMessage(R.string.error_no_internet_connection_description)
                            setPositiveButton(R.string.close, CloseButtonListener(f, 1))
                            setNegativeButton(R.string.main_settings, SettingsButtonListener(f, 1))
                            show()
                        }
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder(f.requireActivity()).apply {
                            setTitle(R.string.unexpected_error)
                            setMessage(R.string.unexpected_error_description)
                            setPositiveButton(R.string.close, DismissButtonListener(f, 0))
                            setNegativeButton(R.string.contact_us, ConfirmDialogListener(f, 0))
                            show()
                        }
                    }
                }
            }
        }
    }

    override fun apply(t: Any): Any? {
        return when (kind) {
            // Falls back to the payload whatever the error was.
            0 -> payload as OperationResult

            1 -> (t as SubscriptionState).find(payload as String)

            else -> {
                // Nothing runs yet: the returned Completable starts the task for this file and
                // item only when subscribed, and then on the io scheduler.
                val task = LibraryItemFileTask(payload as File, t as MyLibraryItem)
                io.reactivex.Completable.create(task).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }
        }
    }
}
