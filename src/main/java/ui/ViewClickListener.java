/*
 * A click listener for two views, chosen by kind. Kind 0 hides the soft keyboard, sizes an
 * EditTextSpinner's popup from the spinner view's width, shows the popup and moves focus to the
 * view held in argument. Any other kind opens the gallery of an ArticleDetailsView for the
 * ArticleDetailsItem held in argument. The target and argument must match the kind, or the casts
 * throw.
 */
package ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;

import app.di.AppContainer;

import article.media.ArticleDetailsItem;

import parsing.ParseUtils;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewGroup target;
    public final Object argument;

    public ViewClickListener(ViewGroup group, Object obj, int i) {
        this.kind = i;
        this.target = group;
        this.argument = obj;
    }

    @Override
    public final void onClick(View view) {
        int matched;
        switch (this.kind) {
            case 0:
                EditTextSpinner spinner = (EditTextSpinner) this.target;
                View focusTarget = (View) this.argument;
                int marker = EditTextSpinner.INIT_MARKER;
                spinner.getClass();
                ((InputMethodManager) AppContainer.getInstance().context.getSystemService("input_method")).hideSoftInputFromWindow(spinner.inputView.getWindowToken(), 0);
                // The popup width starts as the laid-out width of the spinner_view child. It is 0
                // if that view has not been laid out yet.
                int width = spinner.findViewById(R.id.spinner_view).getWidth();
                // On large screens this width is used unchanged.
                if (!ScreenUtils.isLargeScreen()) {
                    int id = spinner.getId();
                    // these spinners get a wider popup on small screens
                    int[] wideSpinnerIds = {R.id.user_credit_card_country, R.id.payment_credit_card_expire_month};
                    SimpleDateFormat dateFormat = ParseUtils.DATE_FORMAT;
                    // A linear scan over the two ids sets matched to 1 on the first hit, or to 0
                    // once both have been checked without a match.
                    int index = 0;
                    while (true) {
                        if (index < 2) {
                            if (wideSpinnerIds[index] == id) {
                                matched = 1;
                                break;
                            } else {
                                index++;
                            }
                        } else {
                            matched = 0;
                            break;
                        }
                    }
                    if (matched != 0) {
                        // A 300-pixel spinner gives a 480-pixel popup. The cast truncates, so 301
                        // gives 481.6, which becomes 481.
                        width = (int) (width * 1.6d);
                    }
                }
                spinner.popupWindow.setWidth(width);
                spinner.popupWindow.show();
                // Focus moves to the argument view after the popup is shown.
                focusTarget.requestFocus();
                break;
            default:
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
                ArticleDetailsItem articleDetailsItem = (ArticleDetailsItem) this.argument;
                ColorDrawable colorDrawable = ArticleDetailsView.scrimDrawable;
                articleDetailsView.showGallery(articleDetailsItem);
                break;
        }
    }
}
